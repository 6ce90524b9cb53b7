/*
 * Lets the user pick a province, city and district from the local area database through three
 * chained spinners, then loads that district's companies from the server and records the one the
 * user picks. Choosing a province rebuilds the city spinner, and choosing a city rebuilds the
 * district spinner. Choosing a district posts its code, and the reply fills the company list.
 * requestedAreaCode lets late replies for an older district be dropped. The city and district
 * names build an area label. On Next, the chosen company's id, name and area label go to local
 * storage, and fromPage decides whether to return a result, just close, or open ReleaseActivity.
 */
package com.selsarel.dmapp.activity.release.underline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.bean.ListBean;
import com.selsarel.dmapp.db.bean.AreaModle;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.customer.CompanyModel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.loading.LoadingDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAreaActivity extends Activity implements View.OnClickListener {

    private Spinner spProvince, spCity, spDistrict;
    private ListView listCompany;
    private Button btnNext;
    private DBhelper dBhelper;

    /**
     * Reused for each spinner level, so it only ever holds the adapter built most recently.
     */
    private CommonAdapter<AreaModle> mCommonAdapter;
    private CommonAdapter<CompanyModel> companyAdapter;
    private LoadingDialog loadDialog;
    /**
     * Companies from the latest accepted reply; goBackPage indexes it with the list view's checked
     * position, so its order must match the adapter.
     */
    private List<CompanyModel> companyModelList;
    /**
     * With lastItem, tracks the row highlighted last so its background can be cleared on the next
     * tap; lastItem -1 means no row has been tapped yet.
     */
    private TextView oldTextview;
    private int lastItem = -1;

    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    /**
     * Read from the launching intent; goBackPage compares it with fixed strings to choose where to
     * go after Next.
     */
    private String fromPage="";
    /**
     * Name of the selected city, first part of the area label.
     */
    private String selectedAreaname="";
    /**
     * Selected district name prefixed with "-", or empty when the district entry is "全部", so it
     * can be appended straight after the city name.
     */
    private String selectedAreaname_City="";
    private String requestedAreaCode; //最近一次请求的地区编码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_underline_selectarea);
        initViewById();
    }

    private void initViewById() {
        fromPage=getIntent().getStringExtra("fromPage");
        TopBarView topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("选择广告商");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dBhelper = new DBhelper(this);
        spProvince = (Spinner) findViewById(R.id.selectarea_spProvince);
        initProvince();
        spCity = (Spinner) findViewById(R.id.selectarea_spCity);
        spDistrict = (Spinner) findViewById(R.id.selectarea_spDistrict);

        listCompany = (ListView) findViewById(R.id.selectarea_listCompany);
        btnNext = (Button) findViewById(R.id.selectarea_btnNext);
        btnNext.setOnClickListener(this);
    }

    private void initProvince() {
        // The captured list is the same one the adapter shows, so the listener's position indexes
        // the tapped area.
        final List<AreaModle> areas = dBhelper.getAreasByType(2);
        mCommonAdapter = new CommonAdapter<AreaModle>(this, areas,
                R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, AreaModle item) {
                helper.setText(R.id.item_name, item.getName());
            }

        };
        spProvince.setAdapter(mCommonAdapter);
        spProvince
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int pos, long arg3) {
                        String code = areas.get(pos).getCode();
                        // Child areas are queried one type level below their parent; a province of
                        // type 2 leads to cities queried with type 3.
                        int type = areas.get(pos).getType() + 1;
                        // Each province change rebuilds the city spinner, whose selection in turn
                        // rebuilds the districts.
                        initCity(code, type);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

    }


    private void initCity(String code, int type) {

        // Loads the children of the given area code at the given level from the local database.
        final List<AreaModle> areas = dBhelper.getAreasByCode(code, type);
        mCommonAdapter = new CommonAdapter<AreaModle>(this, areas,
                R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, AreaModle item) {
                helper.setText(R.id.item_name, item.getName());
            }

        };
        spCity.setAdapter(mCommonAdapter);
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long arg3) {
                String code = areas.get(pos).getCode();

                int type = areas.get(pos).getType() + 1;

                // Stored so goBackPage can build the area label even after the district changes.
                selectedAreaname = areas.get(pos).getName().toString();

                initDistrict(code, type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Finds the position of the city whose "code" matches the stored city code, so the spinner
        // opens on the user's own city.
        int defaultIndex = ListBean.getSlectedIndexFormList(areas.toArray(), "code",
                MyApplication.getInstance().getSpUtil().getCityCode());
        // Changing the selection fires the listener above, which loads that city's districts.
        spCity.setSelection(defaultIndex, true);
    }

    private void initDistrict(String code, int type) {
        final List<AreaModle> areas = dBhelper.getAreasByCode(code, type);
        mCommonAdapter = new CommonAdapter<AreaModle>(this, areas,
                R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, AreaModle item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spDistrict.setAdapter(mCommonAdapter);
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long arg3) {

              // Every district selection starts a new company request; older replies are dropped
              // in onResponse.
              getAdsByArea(areas.get(pos).getCode());
                // Example: city "A" with district "B" gives the suffix "-B" and later the label
                // "A-B"; the "全部" entry clears the suffix so the label is just "A".
                if(!areas.get(pos).getName().equals("全部"))
                    selectedAreaname_City = "-" + areas.get(pos).getName().toString();
                else
                    selectedAreaname_City="";
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * 获取广告
     *
     * @param code 地区code
     */
    public void getAdsByArea(final String code) {
        // Set before the request is sent so onResponse can tell whether its reply is still the
        // latest one.
        requestedAreaCode = code;

        loadDialog = LoadingDialog.createDialog(this);
        loadDialog.show();
        try {

            JSONObject json = new JSONObject();
            // The request body is a JSON object holding only the area code, for example
            // {"areacode":"X"}.
            json.put("areacode", code);
            String body = json.toString();
            OkHttpClientManager.postAsyn("adver/getAdvers", body,
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // Network failures close the loading dialog and show the exception
                            // message.
                            loadDialog.dismiss();
                            T.showShort(SelectAreaActivity.this,
                                    "错误信息：" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            // Example: the user picks district X and then Y; Y's request sets
                            // requestedAreaCode to Y, so X's reply, if it arrives later, is
                            // ignored here.
                            if (!TextUtils.equals(code, requestedAreaCode)) {
                                return;
                            }
                            initAds(response);
                        }
                    });
        } catch (Exception e) {
            T.showShort(this,"错误信息："+e.getMessage());
            loadDialog.dismiss();

        }

    }

    /**
     * 初始化广告
     * @param response
     */
    private void initAds(String response) {
        try {

            // The reply is expected to hold an int "status", a "data" array on success, and a
            // "message" otherwise.
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            // Only status 0 is treated as success; any other value shows the server's message and
            // leaves the current list unchanged.
            if (status == 0) {
                List<CompanyModel> parsedList = new ArrayList<CompanyModel>();
                CompanyModel comapny = null;
                JSONArray dataJSON = json.getJSONArray("data");
                parsedList.clear();
                for (int i = 0; i < dataJSON.length(); i++) {
                    comapny = (CompanyModel) JsonParserToModel.fromJsonToJava(dataJSON
                            .getJSONObject(i), CompanyModel.class);
                    parsedList.add(comapny);
                }
                // The whole list is replaced, so positions from a previous reply are no longer
                // valid.
                companyModelList = parsedList;

                if (companyModelList != null) {
                    companyAdapter = new CommonAdapter<CompanyModel>(this,
                            companyModelList, R.layout.item_spinner_layout) {
                        @Override
                        public void convert(ViewHolder helper, CompanyModel item) {
                            helper.setText(R.id.item_name, item.getName());
                        }

                    };
                    // The company list gets a new adapter for each accepted reply, replacing the
                    // rows shown before.
                    listCompany.setAdapter(companyAdapter);
                    listCompany
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView,
                                                        View view, int i, long l) {
                                    view.setBackgroundResource(R.color.blue);
                                    TextView item = (TextView) view;
                                    item.setBackgroundResource(R.color.skin_new);

                                    // Clears the previous highlight only when a row was tapped
                                    // before and differs from this one by both position and view.
                                    if (lastItem != -1
                                            && lastItem != i && oldTextview != item)
                                        oldTextview
                                                .setBackgroundResource(R.color.transparent);
                                    oldTextview = item;
                                    lastItem = i;
                                }
                            });
                }

            } else {
                T.showShort(this, json.getString("message"));
            }

            // Reached on both the success and the server-error paths, so the dialog closes either
            // way.
            loadDialog.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
            loadDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            loadDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 下一步，点击完之后，把选择的广告商id保存起来，并关闭当前页面，并且在跳转到发布页面
             */
            case R.id.selectarea_btnNext:
              goBackPage();
                break;
        }
    }

    /**
     * 跳转新的页面
     */
    private void goBackPage()
    {
        // ListView returns a negative position (INVALID_POSITION) when no row is checked, which is
        // taken as "nothing chosen".
        int selected = listCompany.getCheckedItemPosition();

        // Only used by the branch that opens ReleaseActivity.
        Intent intent = new Intent();
        if (selected < 0) {
            T.showShort(this, "请选择广告商！");
        } else {
            spUtil.setSelctedCompanyID(companyModelList
                    .get(selected).getId());

            // Example: "A" plus "-B" gives "A-B"; when both parts are empty the company name is
            // stored without a bracket.
            String cityAreaname =selectedAreaname+selectedAreaname_City;

            // Stored as the company name with the label in 【】, for example a company "Co" becomes
            // "Co【A-B】".
            spUtil.setSelctedCompanyName(companyModelList
                    .get(selected).getName()
                    +(cityAreaname.isEmpty()?"":"【"+cityAreaname+"】"));


            spUtil.setSelctedCompanyAreaName(cityAreaname);

            // "IsFormRegist" returns the name and id to the caller, the two release values just
            // close, and any other value opens ReleaseActivity.
            if(fromPage.equals("IsFormRegist")) {
                Intent intents = new  Intent();
                // Read back from storage so the returned name includes the area label added above.
                intents.putExtra("companyname",spUtil.getSelctedCompanyName());
                intents.putExtra("companyid",companyModelList
                        .get(selected).getId());
                setResult(RESULT_OK,intents);

                finish();
            }
            else if(fromPage.equals("IsFormRelease")||fromPage.equals("IsFormReleaseOnly"))
                finish();

            else {
                intent.setClass(this, ReleaseActivity.class);

                startActivity(intent);
            }
            // Any path where a company is selected ends by closing this screen.
            finish();
        }
    }
}
