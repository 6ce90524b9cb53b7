/*
 * Shows one order passed in by the caller and lets the user act on it, based on whether it is an
 * offline or online order and on its numeric status flag. onCreate reads the intent extras, then
 * initViewByid fills the text fields and chooses which operation buttons are visible and what they
 * say. A click in onClick either opens another screen, posts a request at once, or records the
 * pressed button in _selectedbtnid and opens a reason dialog. Confirming that dialog stores the
 * text in _reason and calls buttonClickEvent, which maps the same button and status to a server
 * method name. Both request helpers post the user id, order id and _reason as JSON, and
 * responseResult closes the screen when the returned status is zero.
 */
package com.selsarel.dmapp.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.release.underline.ModifyOfflineActivity;
import com.selsarel.dmapp.activity.release.underline.ReleaseActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.underlinemodel.OrderModel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.msgdialog.ReasonDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发布=》订单详情
 */
public class DetailOrder extends Activity implements View.OnClickListener {
    /**
     * Read from the application singleton when the activity object is constructed; used only to
     * supply the user id in request bodies.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    /**
     * Starts true, but getIntentFromParent overwrites it with the extra, which defaults to false,
     * so an intent without the extra is treated as online. It decides which status table each
     * switch below uses.
     */
    private boolean _isOffline = true;//线上或线下信息

    private TopBarView topBar;//标题栏
    private TextView txtNo;//订单编号
    private TextView txtCompany;//所属公司
    private TextView txtTitle;//信息标题
    private TextView txtStatus;//订单状态
    private TextView txtTime;//发布时间
    private TextView txtDesc;//信息内容
    private Button btnInfo;//查看信息列表
    private Button btnOne;//操作按钮1
    private Button btnTwo;//操作按钮2
    private Button btnThree;//操作按钮3
    private LinearLayout layoutOperate;//操作区域

    /**
     * Null when the intent carries no order; initViewByid then skips all field and button setup,
     * so the click handlers, which read it without a null check, are never attached.
     */
    private OrderModel orderModel;//详情信息数据

    /**
     * Set to the pressed button's view id just before the reason dialog opens, so the dialog's
     * confirm listener can replay the action; 0 until then, which matches neither button in
     * buttonClickEvent.
     */
    private int _selectedbtnid = 0;//选择按钮ID
    /**
     * Sent as the reason field of every request. It holds the text from the last confirmed dialog;
     * requests started without the dialog send this value, which is empty if no dialog has been
     * confirmed.
     */
    private String _reason = "";//操作原因

    private ReasonDialog reasonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_detail_order);
        // Must run before initViewByid, which reads _isOffline and orderModel to build the title
        // and the buttons.
        getIntentFromParent();
        initViewByid();
    }


    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (null != intent) {
            _isOffline = intent.getBooleanExtra("IsOfflineOrder", false);
            orderModel = (OrderModel) intent.getSerializableExtra("DeatilInfoModel");
        }
    }

    private void initViewByid() {
        // onClickListener is set by a field initializer, so it already exists here. onClick
        // replaces this dialog with a fresh one before each show, and the listener always reads
        // the current field.
        reasonDialog = new ReasonDialog(DetailOrder.this, onClickListener);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        String infotype;
        if (_isOffline) {
            infotype = "（线下信息）";
        } else {
            infotype = "（线上信息）";
        }
        String title = getResources().getString(R.string.detail_order_page_title) + infotype;
        topBar.isBackAndTitle(title);
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (null != orderModel) {
            txtNo = (TextView) findViewById(R.id.detailorder_txtNo);
            txtNo.setText(orderModel.getOrderno());
            txtCompany = (TextView) findViewById(R.id.detailorder_txtCompany);
            txtCompany.setText(orderModel.getCompanyname());
            txtTitle = (TextView) findViewById(R.id.detailorder_txtTitle);
            txtTitle.setText(orderModel.getTitle());
            txtStatus = (TextView) findViewById(R.id.detailorder_txtStatus);
            txtStatus.setText(orderModel.getStatus());
            txtTime = (TextView) findViewById(R.id.detailorder_txtTime);
            txtTime.setText(orderModel.getReleasetime());
            txtDesc = (TextView) findViewById(R.id.detailorder_txtDesc);
            txtDesc.setText(orderModel.getDesc());
            btnInfo = (Button) findViewById(R.id.detailorder_btnInfo);
            btnInfo.setOnClickListener(this);

            btnOne = (Button) findViewById(R.id.detailorder_btnOne);
            btnOne.setOnClickListener(this);
            btnTwo = (Button) findViewById(R.id.detailorder_btnTwo);
            btnTwo.setOnClickListener(this);
            btnThree = (Button) findViewById(R.id.detailorder_btnThree);
            btnThree.setOnClickListener(this);
            layoutOperate = (LinearLayout) findViewById(R.id.detailorder_layoutOperate);

            // Any flag above zero shows the operation area; zero or a negative flag hides it,
            // though the button setup below still runs.
            if (orderModel.getStatusflag() > 0) {
                layoutOperate.setVisibility(View.VISIBLE);
            } else {
                layoutOperate.setVisibility(View.GONE);
            }

            if (_isOffline) {//线下
                // Each case sets the labels and visibility of the buttons for one offline status.
                // onClick and buttonClickEvent must use the same flags and button positions, or a
                // visible button does nothing. Example: flag 50 shows two buttons, and the second
                // leads to the offlineOrder_tinggao request in buttonClickEvent.
                switch (orderModel.getStatusflag()) {
                    case 1://已保存
                    case 15://待质检
                    case 20://已释放
                    case 30://待发布
                    case 40://发布中
                        //（取消订单）
                        btnOne.setVisibility(View.VISIBLE);
                        btnOne.setText("取消订单");
                        btnOne.setOnClickListener(this);
                        btnTwo.setVisibility(View.GONE);
                        btnThree.setVisibility(View.GONE);
                        break;
                    case 10://撤销
                        //（重新发布）
                        btnOne.setVisibility(View.VISIBLE);
                        btnOne.setText("重新发布");
                        btnOne.setOnClickListener(this);
                        btnTwo.setVisibility(View.GONE);
                        btnThree.setVisibility(View.GONE);
                        break;
                    case 50://已完成
                        //（撤销订单，停止订单）
                        btnOne.setVisibility(View.VISIBLE);
                        btnOne.setText("撤销订单");
                        btnOne.setOnClickListener(this);
                        btnTwo.setVisibility(View.VISIBLE);
                        btnTwo.setText("停止订单");
                        btnTwo.setOnClickListener(this);
                        btnThree.setVisibility(View.GONE);
                        break;
                    case 60://已终止
                        //（撤销订单，修改订单）
                        btnOne.setVisibility(View.VISIBLE);
                        btnOne.setText("撤销订单");
                        btnOne.setOnClickListener(this);
                        btnTwo.setVisibility(View.VISIBLE);
                        btnTwo.setText("修改订单");
                        btnTwo.setOnClickListener(this);
                        btnThree.setVisibility(View.GONE);
                        break;
                    case 65://已经撤销
                        //（恢复订单，撤销订单）
                        btnOne.setVisibility(View.VISIBLE);
                        btnOne.setText("恢复订单");
                        btnOne.setOnClickListener(this);
                        btnTwo.setVisibility(View.VISIBLE);
                        btnTwo.setText("撤销订单");
                        btnTwo.setOnClickListener(this);
                        btnThree.setVisibility(View.GONE);
                        break;
                    default:
                        btnOne.setVisibility(View.GONE);
                        btnTwo.setVisibility(View.GONE);
                        btnThree.setVisibility(View.GONE);
                        break;
                }
            } else {//线上
                // Online statuses use a separate table; flag 10 and any unlisted flag hide all
                // three buttons.
                switch (orderModel.getStatusflag()) {
                    case 1://已保存
                    case 15://待质检
                    case 20://已释放
                        //（取消订单）
                        btnOne.setVisibility(View.VISIBLE);
                        btnOne.setText("取消订单");
                        btnOne.setOnClickListener(this);
                        btnTwo.setVisibility(View.GONE);
                        btnThree.setVisibility(View.GONE);
                        break;
                    case 10://撤销
                        btnOne.setVisibility(View.GONE);
                        btnTwo.setVisibility(View.GONE);
                        btnThree.setVisibility(View.GONE);
                        break;
                    case 51://上线
                    case 60://已完成
                        //（信息下线，更新发布）
                        btnOne.setVisibility(View.VISIBLE);
                        btnOne.setText("信息下线");
                        btnOne.setOnClickListener(this);
                        btnTwo.setVisibility(View.VISIBLE);
                        btnTwo.setText("更新发布");
                        btnTwo.setOnClickListener(this);
                        btnThree.setVisibility(View.GONE);
                        break;
                    case 1111://下线
                        //（恢复发布）
                        btnOne.setVisibility(View.VISIBLE);
                        btnOne.setText("恢复发布");
                        btnOne.setOnClickListener(this);
                        btnTwo.setVisibility(View.GONE);
                        btnThree.setVisibility(View.GONE);
                        break;
                    default:
                        btnOne.setVisibility(View.GONE);
                        btnTwo.setVisibility(View.GONE);
                        btnThree.setVisibility(View.GONE);
                        break;
                }
            }

        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; the third button has a listener but no case here, so it
        // falls to default.
        switch (v.getId()) {
            case R.id.detailorder_btnOne:
                if (_isOffline) {//线下
                    // Flags whose action needs a reason only record the button and open the
                    // dialog; the request itself is sent later from buttonClickEvent once the
                    // dialog is confirmed.
                    switch (orderModel.getStatusflag()) {
                        case 1://已保存
                        case 15://待质检
                        case 20://已释放
                        case 30://待发布
                        case 40://发布中
                            _selectedbtnid = R.id.detailorder_btnOne;
                            reasonDialog = new ReasonDialog(DetailOrder.this, onClickListener);
                            reasonDialog.show();
                            break;
                        case 10://撤销
                            // Only content type 0 can be edited; any other value shows a toast and
                            // leaves the screen open.
                            if (orderModel.getContenttype() != 0) {
                                T.showShort(DetailOrder.this, "该信息为图片信息，不支持修改");
                            } else {
                                //（重新发布）
                                Intent intent = new Intent();
                                intent.putExtra("ContentParam", orderModel.getDesc());
                                intent.putExtra("TitleParam", orderModel.getTitle());
                                intent.putExtra("RootIdParam", "1");
                                intent.setClass(DetailOrder.this, ReleaseActivity.class);
                                startActivity(intent);
                                // Closing this screen after starting the editor means returning
                                // from it does not land back on these details.
                                finish();
                            }
                            break;
                        case 50://已完成
                        case 60://已终止
                            _selectedbtnid = R.id.detailorder_btnOne;
                            reasonDialog = new ReasonDialog(DetailOrder.this, onClickListener);
                            reasonDialog.show();
                            break;
                        case 65://已经撤销
                            //（恢复订单）
                            _selectedbtnid = R.id.detailorder_btnOne;
                            reasonDialog = new ReasonDialog(DetailOrder.this, onClickListener);
                            reasonDialog.show();
                            break;
                        default:
                            break;
                    }
                } else {//线上
                    switch (orderModel.getStatusflag()) {
                        case 1://已保存
                        case 15://待质检
                        case 20://已释放
                        case 51://上线
                        case 60://已完成
                            //（取消订单，信息下线）
                            _selectedbtnid = R.id.detailorder_btnOne;
                            reasonDialog = new ReasonDialog(DetailOrder.this, onClickListener);
                            reasonDialog.show();
                            break;
                        case 10://撤销
                            _selectedbtnid = R.id.detailorder_btnOne;
                            reasonDialog = new ReasonDialog(DetailOrder.this, onClickListener);
                            reasonDialog.show();
                            break;
                        case 1111://下线
                            //（恢复发布）
                            operateOfflineOrder("operate/onlineOrder_huifu");
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.detailorder_btnTwo:
                if (_isOffline) {//线下
                    // Flags 50 and 65 share the dialog path by falling through; buttonClickEvent
                    // later tells them apart and picks different methods.
                    switch (orderModel.getStatusflag()) {
                        case 10://撤销
                            if (orderModel.getContenttype() != 0) {
                                T.showShort(DetailOrder.this, "该信息为图片信息，不支持修改");
                            } else {
                                //（编辑内容）
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The editor receives both the whole model and, as a separate
                                // extra, its id.
                                bundle.putSerializable("DeatilInfoModel", orderModel);
                                intent.putExtras(bundle);
                                intent.putExtra("orderid", orderModel.getId());
                                intent.setClass(DetailOrder.this, ModifyOfflineActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            break;
                        case 50://已完成
                            //（停止订单）
                        case 65://已经撤销
                            //（撤销订单）
                            _selectedbtnid = R.id.detailorder_btnTwo;
                            reasonDialog = new ReasonDialog(DetailOrder.this, onClickListener);
                            reasonDialog.show();
                            break;
                        case 60://已终止
                            //（修改订单）
                            if (orderModel.getContenttype() != 0) {
                                T.showShort(DetailOrder.this, "该信息为图片信息，不支持修改");
                            } else {
                                //（编辑内容）
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("DeatilInfoModel", orderModel);
                                intent.putExtras(bundle);
                                intent.putExtra("orderid", orderModel.getId());
                                intent.setClass(DetailOrder.this, ModifyOfflineActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            break;
                        default:
                            break;
                    }
                } else {//线上
                    switch (orderModel.getStatusflag()) {
                        case 51://上线
                        case 60://已完成
                            //（更新发布）
                            operateOfflineOrder("operate/onlineOrder_updatetime");
                            break;
                        case 1://已保存
                        case 15://待质检
                        case 20://已释放
                        case 10://撤销
                        case 1111://下线
                        default:
                            break;
                    }
                }
                break;
            case R.id.detailorder_btnInfo://查看信息列表
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                // The info list receives the order under the same extra key this screen reads its
                // own order from.
                bundle1.putSerializable("DeatilInfoModel", orderModel);
                intent1.putExtras(bundle1);
                intent1.setClass(DetailOrder.this, OrderCheckinfoList.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }


    //原因对话框确认事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Looks up the text box inside the dialog that is current at click time, which is the
            // one most recently created in onClick.
            EditText txtReason = (EditText) reasonDialog.findViewById(R.id.dialogreason_txtDesc);
            String reason = txtReason.getText().toString();
            // An empty reason keeps the dialog open and shows a toast; whitespace-only text is not
            // empty and passes.
            if (reason.isEmpty()) {
                T.showShort(DetailOrder.this, "原因不能为空");
            } else {
                _reason = reason;
                // Runs before dismiss; the request is only started here and finishes later through
                // responseResult.
                buttonClickEvent(_selectedbtnid);//执行按钮事件
                reasonDialog.dismiss();
            }
        }
    };

    /**
     * 执行操作事件
     *
     * @param btnid
     */
    private void buttonClickEvent(int btnid) {
        // Maps the stored button and the order status to a server method. Example: an offline
        // order with flag 60 and the first button confirmed posts to operate/offlineOrder_chegao.
        // Statuses not listed do nothing, so the reason is stored but no request is sent.
        if (btnid == R.id.detailorder_btnOne) {
            // Offline orders go through operateOfflineOrder and online ones through
            // operateOnlineOrder.
            if (_isOffline) {
                switch (orderModel.getStatusflag()) {
                    case 1://已保存
                    case 15://待质检
                    case 20://已释放
                    case 30://待发布
                    case 40://发布中
                        //（取消订单）
                        operateOfflineOrder("operate/offlineOrder_cancel");
                        break;
                    case 50://已完成
                    case 60://已终止
                        //（撤销订单）
                        operateOfflineOrder("operate/offlineOrder_chegao");
                        break;
                    case 65://已经撤销
                        //（恢复订单）
                        operateOfflineOrder("operate/offlineOrder_huifu");
                        break;
                    default:
                        break;
                }
            } else {
                switch (orderModel.getStatusflag()) {
                    case 1://已保存
                    case 15://待质检
                    case 20://已释放
                        //（取消订单）
                        operateOnlineOrder("operate/onlineOrder_cancel");
                        break;
                    case 10://撤销
                        //（重新发布信息）
                        operateOnlineOrder("operate/onlineOrder_secondcommit");
                        break;
                    case 51://上线
                    case 60://已经完成订单
                        //（信息下线）
                        operateOnlineOrder("operate/onlineOrder_xiaxian");
                        break;
                    default:
                        break;
                }
            }
        }
        // The second button has dialog-backed actions only for offline orders; online
        // second-button actions are posted directly from onClick and never reach here.
        if (btnid == R.id.detailorder_btnTwo) {
            if (_isOffline) {
                switch (orderModel.getStatusflag()) {
                    case 50://已经完成订单
                        //（停止订单）
                        operateOfflineOrder("operate/offlineOrder_tinggao");
                        break;
                    case 65://已经撤销
                        //（撤销订单）
                        operateOfflineOrder("operate/offlineOrder_chegao");
                        break;
                    case 10://撤销
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 操作线下订单
     *
     * @param method
     */
    private void operateOfflineOrder(String method) {
        // A JSONException while building the body skips the request and shows a toast instead.
        try {
            JSONObject json = new JSONObject();
            json.put("userid", spUtil.getUserID());
            json.put("orderid", orderModel.getId());
            json.put("reason", _reason);
            // method is passed as given, a relative path such as operate/offlineOrder_cancel; how
            // it is joined to a server address is up to OkHttpClientManager.
            OkHttpClientManager.postAsyn(method, json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A request failure only shows a toast; the screen stays open so the user can
                    // try again.
                    T.showShort(DetailOrder.this, "提示信息" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    responseResult(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(DetailOrder.this, "提示信息" + e.getMessage());
        }
    }

    /**
     * 操作线上订单
     *
     * @param method
     */
    private void operateOnlineOrder(String method) {
        // Builds the same body as operateOfflineOrder and differs only in the toast prefix used on
        // errors.
        try {
            JSONObject json = new JSONObject();
            json.put("userid", spUtil.getUserID());
            json.put("orderid", orderModel.getId());
            json.put("reason", _reason);
            OkHttpClientManager.postAsyn(method, json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(DetailOrder.this, "请求错误" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    responseResult(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(DetailOrder.this, "请求错误" + e.getMessage());
        }
    }

    /**
     * 处理结果
     *
     * @param result 响应结果
     */
    private void responseResult(String result) {
        // Expects a JSON object with an integer status, where 0 means success. Any other status
        // shows the server's message, and a body that is not JSON or lacks those keys is caught
        // and reported the same way.
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 0) {//操作成功
                T.showShort(DetailOrder.this, "操作处理成功");
                // Closing on success returns the user to the screen that opened this one.
                finish();
            } else {
                T.showShort(DetailOrder.this, "操作处理失败：" + json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(DetailOrder.this, "操作处理失败：" + e.getMessage());
        }
    }
}
