/*
 * A screen with one button that starts a QR or barcode scan and shows the decoded text. A click
 * checks the camera permission and then the storage-read permission, one at a time. A missing
 * permission is requested and the flow stops there. The permission callback calls startQrCode
 * again on grant, so the chain moves on to the next check, or it shows a toast on denial. Once
 * both permissions are held, the scanner screen opens for a result, and onActivityResult writes
 * the returned text into the text view.
 */
package com.bridador.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.zxing.activity.CaptureActivity;
import com.hnszjc.R;

public class MainActivity_qrcode extends AppCompatActivity implements View.OnClickListener {


    Button btnQrCode;
    TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode1_activity_main);
        initView();
    }

    private void initView() {
        // initView runs after setContentView, because findViewById searches the layout inflated
        // there.
        btnQrCode = findViewById(R.id.btn_qrcode);
        btnQrCode.setOnClickListener(this);
        tvResult = (TextView) findViewById(R.id.txt_result);
    }


    private void startQrCode() {
        // 申请相机权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 11003 routes the answer to the camera branch of
            // onRequestPermissionsResult. Returning here means the scan starts only from that
            // callback.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        }
        // 申请文件读写权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11004);
            return;
        }
        // 二维码扫码
        Intent intent = new Intent(MainActivity_qrcode.this, CaptureActivity.class);
        // 11002 is the code onActivityResult checks before it reads the scan result.
        startActivityForResult(intent, 11002);
    }

    @Override
    public void onClick(View v) {
        // 二维码扫码
        if (v.getId() == R.id.btn_qrcode) {
            startQrCode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 扫描二维码/条码回传
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            // Only a successful result for request 11002 reaches here. The text comes from the
            // "qr_scan_result" extra.
            String content = intent.getExtras().getString("qr_scan_result");
            tvResult.setText(content);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 摄像头权限申请
            case 11003:
                // An empty grantResults array counts as denial. Granting the camera re-runs
                // startQrCode, which passes the camera check and then requests storage under 11004
                // if that is still missing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                break;
            // 文件读写权限申请
            case 11004:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获取权限成功后的跳转
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
