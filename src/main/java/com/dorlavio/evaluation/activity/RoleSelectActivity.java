/*
 * Lets the user pick a role from the roles in a JSON data extra and then starts DuiHuaActivity
 * with that role. The roles fill a horizontal RecyclerView, with the first one marked selected.
 * Clicking an item moves currentPosition and the selected flag to it, so one role is selected at a
 * time. The confirm button passes on the original data and baseUrl along with the chosen role's
 * name and image.
 */
package com.dorlavio.evaluation.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.Constants;
import com.dorlavio.evaluation.adapter.ParagraphsSelectAdapter;
import com.dorlavio.evaluation.adapter.RoleAdapter;
import com.dorlavio.evaluation.bean.PepJsonRootBean;
import com.dorlavio.evaluation.bean.Role;

import java.util.ArrayList;
import java.util.List;

public class RoleSelectActivity extends AppCompatActivity {

    public RecyclerView roleRecycler;
    public RoleAdapter roleAdapter;

    public TextView tvRole;
    /**
     * Holds the roles given to the adapter; the selection is kept in each Role's flag.
     */
    public ArrayList<Role> list = new ArrayList<>();
    /**
     * Index of the chosen role; it starts at 0 to match the default selection of the first role.
     */
    public int currentPosition = 0;

    public String baseUrl;
    public ImageView ivClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eva_role_select);

        roleRecycler = findViewById(R.id.role_recycler);
        tvRole = findViewById(R.id.tv_role);
        ivClose = findViewById(R.id.iv_close);

        Intent intent = getIntent();
        if(intent == null) {
            return;
        }

        intent.getIntExtra("type",0);
        String data = intent.getStringExtra("data");
        baseUrl = intent.getStringExtra("baseUrl");

        roleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        roleAdapter = new RoleAdapter(this, list, baseUrl);
        roleRecycler.setAdapter(roleAdapter);

        Gson gson = new Gson();

        // The data extra is parsed only for its roles; the raw string is forwarded unchanged when
        // a role is confirmed.
        PepJsonRootBean pepJSONObject = gson.fromJson(data, PepJsonRootBean.class);
        List<Role> roles = pepJSONObject.getRoles();
        list.clear();

        list.addAll(roles);
        // 默认选择第一个角色
        roles.get(0).setSelect(true);
        roleAdapter.notifyDataSetChanged();

        roleAdapter.setItemClickListener(new ParagraphsSelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                currentPosition = position;
                // Marks the clicked role selected and clears every other one, then redraws the
                // list.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                roleAdapter.notifyDataSetChanged();
            }
        });

        tvRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentPosition == -1){
                    Toast.makeText(getApplicationContext(),"请选择角色",Toast.LENGTH_SHORT).show();
                }else{
                    // Sends the selected role's name and image along with the TYPE_DUIHUA type and
                    // the same data and baseUrl.
                    Intent intent = new Intent(RoleSelectActivity.this, DuiHuaActivity.class);
                    intent.putExtra("type",Constants.TYPE_DUIHUA);
                    intent.putExtra("data", data);
                    intent.putExtra("baseUrl", baseUrl);
                    intent.putExtra("role",list.get(currentPosition).getName());
                    intent.putExtra("rolePic",list.get(currentPosition).getImage());
                    startActivity(intent);
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without starting the next one.
                finish();
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }
}
