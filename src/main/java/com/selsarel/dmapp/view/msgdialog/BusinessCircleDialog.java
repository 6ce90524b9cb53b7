/*
 * Shows a dialog for picking a business circle by area. Three spinners chain province, city and
 * district rows read from the local database, and each district choice posts that district's code
 * to the server, whose answer fills the list of circles. Data moves down one level per selection:
 * a province loads its cities, a city records its name and loads its districts, and a district
 * starts the request. Replies are matched against requestedAreaCode so that only the latest
 * request redraws the list. The OK button hands the checked circle's name to the registered
 * CallBack.
 */
package com.selsarel.dmapp.view.msgdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.selsarel.dmapp.entity.BusinessCircle;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商圈选择对话框
 */

public class BusinessCircleDialog extends Dialog {
    /**
     * Gets a new adapter on each accepted reply. Its checked position indexes businessCircleList,
     * so both must come from the same reply.
     */
    private ListView listBusinesscircle;
    private Spinner spProvince;
    private Spinner spCity;
    private Spinner spDistrict;
    private Context context;
    private Button btnOk;
    /**
     * Must be set through setOnColumnClickListenrt before OK is pressed with a circle checked,
     * because the click handler calls it without a null check.
     */
    private CallBack callBack;
    private TextView txtBack;
    private DBhelper dBhelper;
    /**
     * Null until the first successful reply. Each later reply replaces it rather than appending to
     * it.
     */
    private List<BusinessCircle> businessCircleList;
    private CommonAdapter<BusinessCircle> businessCircleCommonAdapter;
    /**
     * Holds whichever area adapter was built last. Each spinner keeps its own adapter reference,
     * so overwriting this field leaves the other spinners unchanged.
     */
    private CommonAdapter<AreaModle> mCommonAdapter;

    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    /**
     * Paired with lastItem to remember the last highlighted row so its background can be reset.
     * Both are set in the same click, so this is non-null whenever lastItem is not -1.
     */
    private TextView oldTextview;
    private String selectedAreaname = ""; //当前选择的地区名
    private int lastItem = -1;
    private String requestedAreaCode; //最近一次请求的地区编码

    /*设置接口*/
    public void setOnColumnClickListenrt(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Only stores the context. Views and the database helper are created in onCreate, so code that
     * touches them depends on the dialog having been created first.
     */
    public BusinessCircleDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_businesscircle_layout);

        Window dialogWindow = getWindow();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080×1920 display gives a height of (int)(1920×0.8)=1536 and a width of
        // (int)(1080×0.85)=918. The casts drop any fraction.
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(p);

        // Must exist before initProvince, which queries it immediately.
        dBhelper = new DBhelper(context);

        txtBack = (TextView) findViewById(R.id.dialogbusinesscircle_txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });


        // The province listener reaches initCity, which uses spCity. spCity is looked up only
        // after this call, so that listener must not fire before the lookups below run.
        spProvince = (Spinner) findViewById(R.id.dialogbusinesscircle_spProvince);
        initProvince();


        spCity = (Spinner) findViewById(R.id.dialogbusinesscircle_spCity);
        spDistrict = (Spinner) findViewById(R.id.dialogbusinesscircle_spDistrict);
        listBusinesscircle = (ListView) findViewById(R.id.dialogbusinesscircle_list);
        btnOk = (Button) findViewById(R.id.dialogbusinesscircle_btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns -1 when no row is checked, for example before any circle list has
                // arrived.
                int selected = listBusinesscircle.getCheckedItemPosition();
                if (selected < 0) {
                    T.showShort(context, "请选择商圈");
                } else {
                    callBack.ButtonClick(businessCircleList.get(selected).getName());
                }
            }
        });
    }


    /**
     * 初始化省份
     */
    private void initProvince() {
        // Each lower level is queried with its parent's type plus one.
        final List<AreaModle> areas = dBhelper.getAreasByType(2);  //默认为省份
        mCommonAdapter = new CommonAdapter<AreaModle>(context, areas
                , R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, AreaModle item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spProvince.setAdapter(mCommonAdapter);
        spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: a province of type 2 leads to a city query with type 3, and the city
                // listener then asks for districts with type 4.
                String code = areas.get(position).getCode();
                int type = areas.get(position).getType() + 1;
                initCity(code, type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * 初始化城市
     */
    private void initCity(String code, int type) {
        final List<AreaModle> areas = dBhelper.getAreasByCode(code, type);
        mCommonAdapter = new CommonAdapter<AreaModle>(context, areas
                , R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, AreaModle item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spCity.setAdapter(mCommonAdapter);
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String code = areas.get(position).getCode();
                int type = areas.get(position).getType() + 1;
                // Resets the stored name to the city alone. District choices then extend it.
                selectedAreaname = areas.get(position).getName().toString(); //记录选择的名称
                initDistrict(code, type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Preselects the city whose "code" field matches the city code saved in local storage.
        spCity.setSelection(ListBean.getSlectedIndexFormList(areas.toArray(), "code",
                MyApplication.getInstance().getSpUtil().getCityCode()), true);

    }


    private void initDistrict(String code, int type) {
        final List<AreaModle> areas = dBhelper.getAreasByCode(code, type);
        mCommonAdapter = new CommonAdapter<AreaModle>(context, areas
                , R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, AreaModle item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spDistrict.setAdapter(mCommonAdapter);
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each district choice posts a new request. The circle list is rebuilt only when
                // the response to the latest request arrives.
                getBusinessCircleByArea(areas.get(position).getCode());

                // Each non-"全部" district appends "-" plus the district name to the name held in
                // selectedAreaname. For example, city A then district B gives "A-B". Choosing "全部"
                // leaves the name unchanged.
                if (!areas.get(position).getName().equals("全部")) {
                    selectedAreaname += "-" + areas.get(position).getName().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * 根据地区获取商圈列表
     */
    public void getBusinessCircleByArea(final String code) {
        // Written before posting, so onResponse can tell whether a later district choice has
        // superseded this request.
        requestedAreaCode = code;
        try {
            JSONObject json = new JSONObject();
            // The body is a JSON object with the single key "areacode".
            json.put("areacode", code);
            String jsonRequest = json.toString();
            OkHttpClientManager.postAsyn("sys/getBusCircle",
                    jsonRequest, new OkHttpClientManager.ResultCallback<String>() {

                        @Override
                        public void onError(Request request, Exception e) {
                            T.showShort(context, "提示信息：" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            // Example: choosing district A and then B sends two posts and leaves
                            // requestedAreaCode at B. If A's answer arrives last, code A differs
                            // from B and the answer is dropped. TextUtils.equals also counts two
                            // nulls as equal.
                            if (!TextUtils.equals(code, requestedAreaCode)) {
                                return;
                            }
                            initBusinessCircle(response);
                        }

                    });
        } catch (Exception e) {
            // Reached if building the body or the post call throws.
            T.showShort(context, "提示信息：" + e.getMessage());
        }
    }


    /**
     * 初始化商圈列表数据
     */
    private void initBusinessCircle(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A status of 0 means success. Any other value shows the server's "message" and leaves
            // the current list in place.
            int status = json.getInt("status");
            if (status == 0) {
                List<BusinessCircle> circles = new ArrayList<BusinessCircle>();
                JSONArray dataJSON = json.getJSONArray("data");
                circles.clear(); //先清空
                for (int i = 0; i < dataJSON.length(); i++) {
                    // Each element of "data" becomes one BusinessCircle in array order, so list
                    // positions match array indexes.
                    BusinessCircle circle = (BusinessCircle) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), BusinessCircle.class);
                    circles.add(circle);
                }
                // Assigned only after the whole array has been parsed, so a failure partway
                // through leaves the previous list and adapter as they were.
                businessCircleList = circles;
                if (businessCircleList != null) {
                    businessCircleCommonAdapter = new CommonAdapter<BusinessCircle>(context, businessCircleList
                            , R.layout.item_spinner_layout) {
                        @Override
                        public void convert(ViewHolder helper, BusinessCircle item) {
                            helper.setText(R.id.item_name, item.getName());
                        }
                    };
                    // The new adapter replaces the previous district's rows.
                    listBusinesscircle.setAdapter(businessCircleCommonAdapter);
                    listBusinesscircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            view.setBackgroundResource(R.color.blue);
                            final TextView item = (TextView) view;
                            item.setBackgroundResource(R.color.skin_new);
                            // Clears the previous row's highlight only when a different row is
                            // tapped. Tapping the same row again keeps it highlighted.
                            if (lastItem != -1 && lastItem != i && oldTextview != item) {
                                oldTextview.setBackgroundResource(R.color.transparent);
                            }
                            oldTextview = item;
                            lastItem = i;

                        }
                    });
                }
            } else {
                T.showShort(context, "提示信息：" + json.getString("message"));
            }
        } catch (JSONException e) {
            // Parse errors only show a toast, and the list from the previous reply stays on
            // screen.
            e.printStackTrace();
            T.showShort(context, "提示信息：" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(context, "提示信息：" + e.getMessage());
        }
    }


    /**
     * Implemented by the caller to receive the chosen circle name when OK is pressed.
     */
    public interface CallBack {
        void ButtonClick(String selectedName);
    }


}
