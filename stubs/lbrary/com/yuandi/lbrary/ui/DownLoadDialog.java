// Stands for com.yuandi.lbrary.ui.DownLoadDialog: the update dialog; it shows what is new, downloads the apk into the app's files and hands it to the package installer.
package com.yuandi.lbrary.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadDialog extends Dialog {

    private final Activity activity;
    private final String info;
    private final String url;
    private TextView text;
    private Button update;

    public DownLoadDialog(Activity activity, String info, String url) {
        super(activity);
        this.activity = activity;
        this.info = info;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText("发现新版本");
        title.setTextSize(18);
        layout.addView(title);
        text = new TextView(activity);
        text.setText(info);
        text.setPadding(0, pad, 0, pad);
        layout.addView(text);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> cancel());
        update = new Button(activity);
        update.setText("更新");
        update.setOnClickListener(v -> download());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(update, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    /** Downloads url off the main thread, then opens the installer unless the dialog was closed meanwhile. */
    private void download() {
        update.setEnabled(false);
        text.setText("正在下载…");
        final File file = new File(activity.getFilesDir(), Uri.parse(url).getLastPathSegment());
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean done;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                connection.disconnect();
                done = true;
            } catch (Exception e) {
                done = false;
            }
            final boolean ok = done;
            main.post(() -> {
                if (!isShowing()) return;
                if (!ok) {
                    text.setText("下载失败，请稍后再试");
                    update.setEnabled(true);
                    return;
                }
                dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                activity.startActivity(intent);
            });
        }).start();
    }
}
