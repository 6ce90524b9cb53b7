/*
 * Shows on a Baidu map the track one person travelled on a given date. onCreate reads the person
 * id and date from the intent extras, binds the map view, then starts a background request for the
 * recorded points. The reply comes back through handler, which routes it by its flag to
 * getFindRecordLocusByUserResult. That method parses the latitude/longitude array, draws a
 * polyline and centres the map on the first point, while onPause, onResume and onDestroy forward
 * the activity lifecycle to the MapView.
 */
package com.selsarel.dmapp.activity.baidumap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.AllMainThread;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 还原执行路径页面
 */
public class RestorePathActivity extends Activity {
    private String TAG = "RestorePathActivity";
    /**
     * Used twice: as the last path segment of the request URL, and as the flag that handleMessage
     * compares to recognise this reply.
     */
    private String findRecordLocusByUser = "findRecordLocusByUser";

    MapView mMapView = null;
    BaiduMap mBaiduMap = null;

    private String perId;
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_baidumap_restorepath);

        // The perId and time extras are sent as the userId and nowdate request parameters.
        Bundle bundle=getIntent().getExtras();
        perId=bundle.getString("perId");
        time=bundle.getString("time");

        //初始化控制
        initViewById();
        // Runs after initViewById because the reply handler draws into mBaiduMap, which that call
        // sets.
        findRecordLocusByUser();
    }

    /*****************************************************
     *
     * 方法：初始化控件
     *
     ****************************************************/
    private void initViewById() {
        mMapView = (MapView) findViewById(R.id.restorePathMapView);
        mBaiduMap = mMapView.getMap();
    }

    private void findRecordLocusByUser()
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", perId));
        params.add(new BasicNameValuePair("nowdate", time));
        StringBuffer sb = new StringBuffer();
        sb.append("recordLocus/");
        sb.append(findRecordLocusByUser);
        // Requests the path recordLocus/findRecordLocusByUser under the base URL; the thread is
        // given this activity's handler and the flag string so the reply can be matched in
        // handleMessage.
        new AllMainThread(handler, params, OkHttpClientManager.BASE_URL + sb, findRecordLocusByUser).start();
    }

    /**
     * A message whose data bundle is empty is ignored; otherwise its resultjson string is parsed
     * only when its flag key equals findRecordLocusByUser.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!msg.getData().isEmpty()) {
                String result = msg.getData().getString("resultjson");
                if(msg.getData().getString("flag").equals(findRecordLocusByUser))
                {
                    getFindRecordLocusByUserResult(result);
                }
            }
        }
    };

    private void getFindRecordLocusByUserResult(String result)
    {
        try
        {
            // Expects a JSON array of objects that each hold numeric latitude and longitude; any
            // parse error jumps to the catch before anything is drawn, so the map keeps its
            // previous view.
            JSONArray jsonArray=new JSONArray(result);
            List<LatLng> points = new ArrayList<LatLng>();
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject json = jsonArray.getJSONObject(i);
                LatLng ll = new LatLng(json.getDouble("latitude"), json.getDouble("longitude"));
                points.add(ll);
            }

            if(points.size()>0) {
                // A polyline needs at least two points, so a single point only recentres the map;
                // 0xAAFF0000 is an ARGB colour, a partly transparent red.
                if(points.size()>1) {
                    OverlayOptions ooPolyline = new PolylineOptions().width(10)
                            .color(0xAAFF0000).points(points);
                    mBaiduMap.addOverlay(ooPolyline);
                }

                // Centres on the first recorded point at zoom level 13, e.g. three points give a
                // line through all three viewed around the first one.
                MapStatus mMapStatus = new MapStatus.Builder().target(points.get(0)).zoom(13).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

                mBaiduMap.setMapStatus(mMapStatusUpdate);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        // The map view is paused, resumed and destroyed together with the activity, so it releases
        // its resources in onDestroy.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
