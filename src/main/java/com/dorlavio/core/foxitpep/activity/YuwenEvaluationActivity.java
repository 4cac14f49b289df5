/*
 * Hosts an EvaluatingFragment in fl_container, passes it the intent's url as an argument, and logs
 * its speech events. In examine mode, activity results are forwarded to the fragment tagged
 * ExamineCommitQuestionFragment.
 */
package com.dorlavio.core.foxitpep.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.fragment.EvaluatingFragment;

//语文评测
public class YuwenEvaluationActivity extends AppCompatActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PepApp.isExamine){
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ExamineCommitQuestionFragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuwen_evaluation);
        String url = getIntent().getStringExtra("url");
        // Looks the fragment up by tag first, so that after recreation the restored fragment is
        // reused instead of a second one being added. Its url argument is kept with it.
        EvaluatingFragment evaluatingFragment=(EvaluatingFragment) getSupportFragmentManager().findFragmentByTag("EvaluatingFragment");
        if (evaluatingFragment == null) {
            evaluatingFragment=new EvaluatingFragment();
            Bundle bundle=new Bundle();
            bundle.putString("url", url);
            evaluatingFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container,evaluatingFragment,"EvaluatingFragment").commit();
        }
        // The listener is set on whichever instance was found or created, so a restored fragment
        // also receives it. Results from onResult are ignored, and the other callbacks only write
        // debug logs.
        evaluatingFragment.setOnEvaluatingListener(new EvaluatingFragment.OnEvaluatingListener() {
            @Override
            public void onBeginOfSpeech() {
                Log.d("TAG", "onBeginOfSpeech: ");
            }

            @Override
            public void onEndOfSpeech() {
                Log.d("TAG", "onEndOfSpeech: ");
            }

            @Override
            public void onError(String code) {
                Log.d("TAG", "onResult: "+code);
            }

            @Override
            public void onResult(String result, String sid, String url) {

            }

            @Override
            public void onEvent(String sid) {
                Log.d("TAG", "sid: "+sid);
            }
        });
    }




}
