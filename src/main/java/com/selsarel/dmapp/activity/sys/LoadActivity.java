/*
 * Runs the splash screen. It starts the location service, shows a start image for the stored
 * district code for about three seconds, then fetches the guide image list and opens GuideActivity
 * or MainActivity. Control passes through a chain of asynchronous steps: getStartImage,
 * initStartImage, setStartImage, getGuidimagelist and initGuidimages. Each step calls the next
 * from a network callback or a worker thread. A network error, bad JSON or a non-zero status shows
 * a toast and still moves on to a later step or screen. The guide list fetched here is written to
 * local storage, which GuideActivity later compares against.
 */
package com.selsarel.dmapp.activity.sys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.ImageAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.service.LocationService;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.http.OkHttpClientManager.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadActivity extends Activity {
    private ImageView imageView;
    /**
     * Minimum time, in milliseconds, that the start image stays up before the guide request is
     * sent.
     */
    private final static int sleepTime = 3000; // 设置启动加载时间为3秒
    private LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The location service is started first, whatever the outcome of the splash requests.
        startLocationService();//启动位置定位服务
        setContentView(R.layout.ac_sys_load);
        imageView = (ImageView) findViewById(R.id.id_load_welcome);
        this.getStartImage();// 第一，获取加载图片
        MyApplication.getInstance().getActivitesIntance().addActivity(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told each time this screen resumes and pauses, in step with the activity
        // lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private void startLocationService() {
        Intent intent = new Intent(this, LocationService.class);
        startService(intent);
    }

    /**
     * 获取启动图片
     */
    private void getStartImage() {
        try {
            JSONObject json = new JSONObject();
            json.put("areacode", sp.getDistrictCode());
            OkHttpClientManager.postAsyn("platform/getStartimage", json.toString(), new ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // An error whose message names the server host is shown as a plain
                    // cannot-connect notice; any other error shows its own message.
                    if (e.getMessage().contains("www.app-host.example")) {
                        T.showLong(LoadActivity.this, "无法连接到服务器");

                    } else {
                        T.showLong(LoadActivity.this, "提示信息：" + e.getMessage());
                    }
                    // Without a start image the flow skips the wait and goes on to the guide
                    // request.
                    setStartImage(false, "");
                }

                @Override
                public void onResponse(String response) {
                    initStartImage(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            setStartImage(false, "");
        }
    }

    /**
     * 加载启动图片
     */
    private void initStartImage(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                String start = json.getString("data");
                // A null or empty data value means no start image is set for the area, so there is
                // nothing to display or wait for.
                if (start == null || start.isEmpty()) {
                    setStartImage(false, "");
                    return;
                }
                setStartImage(true, start);
            } else {
                T.showShort(this, "提示信息：" + json.getString("message"));
                setStartImage(false, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            setStartImage(false, "");
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            setStartImage(false, "");
        }
    }

    /**
     * type true shows the image at url, which is relative to the server host, and then waits;
     * false goes to the guide step at once.
     */
    private void setStartImage(boolean type, String url) {
        if (type) {
            ImageAdapter.initImageLoader(this);
            ImageLoader.getInstance().displayImage("http://www.app-host.example/" + url, imageView, ImageAdapter.options, ImageAdapter.animateFirstListener);
            // The wait runs on a new thread so the main thread stays free to draw the image;
            // getGuidimagelist is then called from that background thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    // costTime is measured right after start, so it is about 0 and the thread
                    // sleeps close to the full 3000 ms.
                    long costTime = System.currentTimeMillis() - start;
                    //等待sleeptime时长
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            // If the thread is interrupted, the sleep ends early and the guide
                            // step still runs.
                            e.printStackTrace();
                        }
                    }
                    getGuidimagelist();// 下一步，获取指导页
                }
            }).start();
        } else {
            getGuidimagelist();
        }
    }

    /**
     * 获取指导页图片
     */
    private void getGuidimagelist() {
        try {
            JSONObject json = new JSONObject();
            json.put("areacode", sp.getDistrictCode());

            // Same request as GuideActivity makes; here only the reply decides which screen opens
            // next.
            OkHttpClientManager.postAsyn("platform/getGuideimagelist", json.toString(), new ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    if (e.getMessage().contains("www.app-host.example")) {
                        T.showLong(LoadActivity.this, "无法连接到服务器");

                    } else {
                        T.showLong(LoadActivity.this, "提示信息：" + e.getMessage());
                    }
                    // A failed guide request does not stop the app; MainActivity opens instead.
                    startActivity(new Intent(LoadActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onResponse(String response) {
                    initGuidimages(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    private void initGuidimages(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONArray jsonArray = json.getJSONArray("data");
                // The list is local here; only its joined string is kept, in local storage.
                List<String> guidImagelist = new ArrayList<String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    guidImagelist.add("http://www.app-host.example/" + jsonArray.getJSONObject(i).getString("imgurl"));
                }
                String newguide = "";
                for (int i = 0; i < guidImagelist.size(); i++) {
                    newguide += guidImagelist.get(i) + "@@";
                }
                // Stored even when empty. An empty data array stores "", which fails the check
                // below and sends the user to MainActivity. Because the list is stored before
                // GuideActivity opens, an unchanged reply there makes it rebuild its pages from
                // this cached string.
                sp.setGuideimagelist(newguide);
                // The guide shows while Settings' guide switch is on.
                if (sp.getFirst() && !sp.getGuideimagelist().isEmpty()) {
                    startActivity(new Intent(this, GuideActivity.class));
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }

            } else {
                T.showShort(this, "提示信息：" + json.getString("message"));
                startActivity(new Intent(this, MainActivity.class));
            }
            // Closes the splash on both status branches, after the next screen has been started.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

}
