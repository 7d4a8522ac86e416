/*
 * Drives a points-redemption screen in two stages. Typing an eleven-character phone number
 * triggers a lookup of the member's available points, and the operator picks a quantity that
 * multiplies the per-unit point cost carried in the "bid" extra before requesting a verification
 * code. Once the server reports the code was sent, isPhone becomes true and the same send button
 * instead submits the typed code together with the collected point codes, or without them for
 * in-store items. Every network callback reports through sendToHandler, whose Handler updates
 * views, re-enables the send button and shows toasts or dialogs. The entry list rejects duplicates
 * on add and is de-duplicated again on resume.
 */
package com.jalteto.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.adapter.DeliveryAdapter;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.pojo.Delivery;
import com.jalteto.pojo.ExchangeRecordDetail;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换界面的逻辑控制
 */
public class ExchangeActivity extends Activity implements View.OnClickListener,
        DeliveryAdapter.BarcodeListAdapterCallback, Drawable.Callback {
    /**
     * Request code for the scanner launch; onActivityResult acts only when this code comes back
     * together with result code 1.
     */
    public static final int REQUEST_DATA = 1;
    /**
     * 排重的列表
     */
    private Set<Delivery> set = new HashSet<Delivery>();
    private ListView listView;
    /**
     * Point-code entries in insertion order, filled by addCode, shortened by onDeleteItem and
     * joined into the submitted string by buildDate.
     */
    private ArrayList<Delivery> list;
    private Button back;// 返回
    // 全局变量
    public static String codeStr;
    /**
     * Reset at the start of each buildDate call so codes from an earlier submission are not
     * carried over.
     */
    private String codeString = "";
    private String shopId_1 = "";
    private String shopId_2 = "";
    private String errorMsg;
    public ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
    DeliveryAdapter adapter;

    private RelativeLayout hhh;
    private RelativeLayout ccc;
    private EditText et_shoud;
    private TextView duihuan;
    private EditText et_duihuan;
    private TextView keyong;
    private TextView title_text;// 面板

    private Button btn_fasong_cilck;// 发送

    private Button btn_voucher;// 代金券
    private Button btn_goods;// 商品
    /**
     * "1" selects voucher mode and "2" selects goods mode; in goods mode the quantity buttons
     * change only the count, not the points shown.
     */
    String shop = "1";// 类型
    private EditText user_id;// 会员手机号码
    private LinearLayout linr_you;
    private LinearLayout linr_you_1;
    private LinearLayout lie_bu;
    private LinearLayout lie_an;
    private LinearLayout linr_you_code;// 录入框
    private Button jian;// 数量减
    private Button jia;
    private TextView shuliang;// 数量
    /**
     * Total points for the current quantity: the quantity times the per-unit points parsed from
     * inte.
     */
    int shu;
    private Button yes;// 录入
    private Button code;// 扫描
    private EditText code_ed;// 录入框
    private Button yes_btn_code;// 录入
    private EditText code_ed_code;// 录入框验证码
    private EditText shop_name_1;
    /**
     * False until the server confirms the verification code was sent; decides whether the send
     * button requests a code or submits the redemption.
     */
    private boolean isPhone = false;

    /**
     * Quantity counter starting at 1; the minus button leaves it unchanged once it reaches 1.
     */
    int fei = 1;
    /**
     * Countdown of 60000 ms ticking every 1000 ms, started each time the resend-code button is
     * pressed.
     */
    private TimeCount time;
    /**
     * Item being redeemed, read from the "bid" extra; its integral string is parsed as the
     * per-unit point cost wherever totals are computed.
     */
    private ExchangeRecordDetail inte;
    /**
     * Member's available points as text, replaced by the phone lookup; while it is "0" both
     * quantity buttons only show a toast.
     */
    private String iDot = "0";
    private int type = TYPE_VOUCHER;
    private static final int TYPE_VOUCHER = 0;
    private static final int TYPE_GOODS = 1;
    private Button btn_back;
    private String sNum;
    private String eNum;
    /**
     * Quantity as text, sent as iCNT when a verification code is requested; kept in step with fei
     * or with the in-store quantity field.
     */
    String zge = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.exchange);
        list = new ArrayList<Delivery>();
        listView = (ListView) findViewById(R.id.list);
        adapter = new DeliveryAdapter();
        adapter.setLayoutInflater(getLayoutInflater());
        time = new TimeCount(60000, 1000);
        user_id = (EditText) findViewById(R.id.user_id);// 手机号码
        linr_you = (LinearLayout) findViewById(R.id.linr_you);
        linr_you_1 = (LinearLayout) findViewById(R.id.linr_you_1);
        lie_an = (LinearLayout) findViewById(R.id.lie_an);
        lie_bu = (LinearLayout) findViewById(R.id.lie_bu);
        et_shoud = (EditText) findViewById(R.id.et_shoud);//兑换数量
        linr_you_code = (LinearLayout) findViewById(R.id.linr_you_code);
        // 手机号输入监听
        user_id.addTextChangedListener(new EditChangedListener());
        listView.setAdapter(adapter);
        adapter.setCallback(this);
        back = (Button) findViewById(R.id.btn_back);// 返回
        back.setOnClickListener(this);
        hhh = (RelativeLayout) findViewById(R.id.hhh);
        ccc = (RelativeLayout) findViewById(R.id.ccc);// 兑换真正内容
        title_text = (TextView) findViewById(R.id.title_text);// 面板
        btn_fasong_cilck = (Button) findViewById(R.id.btn_fasong_cilck);
        btn_fasong_cilck.setOnClickListener(this);
        btn_voucher = (Button) findViewById(R.id.btn_voucher);// 代金券
        btn_goods = (Button) findViewById(R.id.btn_goods);// 商品
        keyong = (TextView) findViewById(R.id.keyong);// 可用积分
        btn_voucher.setOnClickListener(this);
        btn_goods.setOnClickListener(this);
        jian = (Button) findViewById(R.id.jian);// 数量减
        jian.setOnClickListener(this);
        jia = (Button) findViewById(R.id.jia);// 数量加
        jia.setOnClickListener(this);
        shuliang = (TextView) findViewById(R.id.shuliang);// 数量
        yes = (Button) findViewById(R.id.yes_btn);// 录入
        yes.setOnClickListener(this);
        code = (Button) findViewById(R.id.code_btn);// 扫描
        code.setOnClickListener(this);
        code_ed = (EditText) findViewById(R.id.code_ed);// 录入框
        yes_btn_code = (Button) findViewById(R.id.yes_btn_code);// 录入
        code_ed_code = (EditText) findViewById(R.id.code_ed_code);// 验证码录入框
        shop_name_1 = (EditText) findViewById(R.id.shop_name_1);// 手机门店编号
        yes_btn_code.setOnClickListener(this);
        // inte is dereferenced immediately below, so starting this screen without a "bid" extra
        // ends in a NullPointerException.
        inte = (ExchangeRecordDetail) getIntent().getSerializableExtra("bid");
        duihuan = (EditText) findViewById(R.id.duihuan);// 兑换积分
        duihuan.setText(inte.getIntegral());
        et_duihuan = (EditText) findViewById(R.id.et_duihuan);
        title_text.setText(inte.getShop());//代金券  兑换商品 名称
        // Item names containing "店内" are in-store redemptions: the point-code entry row is hidden
        // and the quantity field shown. The same test later decides that the send step skips the
        // code list.
        if (inte.getShop().contains("店内")) {
            lie_an.setVisibility(View.GONE);//录入产品码和删除按钮隐藏
            et_shoud.setVisibility(View.VISIBLE);
        }
        et_shoud.addTextChangedListener(new EditChanged());//兑换数量
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes later duplicates by product code and keeps the first occurrence. j runs
        // downward, so a removal never shifts an index still to be visited. Example: [A,B,A,C,B]
        // becomes [A,B,C,B] while i=0, then [A,B,C] while i=1.
        if (list.size() >= 2) {
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = list.size() - 1; j > i; j--) {
                    if (list.get(j).getProductCode()
                            .equals(list.get(i).getProductCode())) { //判断删除重复扫描到的产品码
                        list.remove(j);
                    }
                }
            }
        }
        System.out.println("list的长度是:" + list.size());
        if (list.size() > 0) {
            System.out.println("list的长度是:" + list.size());
            // Reattaching the adapter makes the list view rebind. The adapter still shows the list
            // it was last given through update.
            listView.setAdapter(adapter);
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                finish();
                break;
            case R.id.code_btn:// 扫描
                // Opens the scanner for a result; the scanned code is picked up in
                // onActivityResult.
                Intent intent = new Intent(ExchangeActivity.this,
                        CaptureActivity.class);
                intent.putExtra("web", "no");
                intent.putExtra("title", "扫描出库");
                startActivityForResult(intent, REQUEST_DATA);
                break;
            case R.id.yes_btn:// 录入
                String s = code_ed.getText().toString().trim();
                if (!s.equals("")) {
                    if (s.startsWith("http")) {
                        s = s.substring(s.indexOf("=") + 1);
                    }
                    addCode(s);
                } else {
                    Toast.makeText(this, "请输入积分码!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_fasong_cilck:
                // Second stage: a code has already been sent, so this press submits the redemption
                // and returns before the first-stage checks below.
                if (isPhone == true) {
                    if (code_ed_code.getText().toString().equals("")) {
                        Toast.makeText(this, "请输入验证码！", 1000).show();
                        return;
                    }
                    // In-store items pass the String field h instead of a joined code list. Other
                    // items need at least one entry before buildDate runs.
                    if (inte.getShop().contains("店内")) {
                        // Disabling the button blocks repeat submissions; the handler re-enables
                        // it when any reply or error arrives.
                        btn_fasong_cilck.setEnabled(false);
                        delivery(h);//兑换代金券
                    } else if (list.size() == 0) {//兑换商品
                        Toast.makeText(this, "积分码不能空！", 1000).show();
                        return;
                    } else {
                        btn_fasong_cilck.setEnabled(false);
                        buildDate();
                    }
                    return;
                }
                // First stage. An empty point field counts as 0. Example: duihuan "300" against
                // iDot "200" gives 300 > 200, so the insufficient-points toast shows and no code
                // is requested. Non-numeric text makes Integer.valueOf throw
                // NumberFormatException.
                int tow = TextUtils.isEmpty(duihuan.getText()) ? 0 : Integer.valueOf(duihuan.getText().toString());//兑换积分
                // This local h hides the String field h only from this declaration onward, so the
                // delivery(h) call above still uses the field.
                int h = Integer.valueOf(iDot);//可用积分
                // Checks run in order (phone, then points entered, then balance), and only the
                // first failure is reported.
                if (TextUtils.isEmpty(user_id.getText())) {
                    Toast.makeText(this, "请输入手机号！", 1000).show();
                } else if (TextUtils.isEmpty(duihuan.getText())) {
                    Toast.makeText(this, "请输入积分值", 1000).show();

                } else if (tow > h) {
                    Toast.makeText(this, "兑换积分不足！", 1000).show();
                } else {
                    getyanzhengma();//获取验证码
                }

                break;
            case R.id.btn_voucher:// 代金券
                // Switching to voucher mode resets the quantity to one unit and the shown points
                // to the per-unit cost.
                shuliang.setText("1");
                fei = 1;
                zge = "1";
                duihuan.setText(inte.getIntegral());//积分兑换值
                btn_voucher.setBackgroundResource(R.drawable.bg_sel);
                btn_goods.setBackgroundResource(R.color.transparent);
                shop = "1";
                break;
            case R.id.btn_goods:// 商品
                btn_voucher.setBackgroundResource(R.color.transparent);
                btn_goods.setBackgroundResource(R.drawable.bg_sel);
                shop = "2";
                break;
            case R.id.jian:// 数量减
                if (TextUtils.isEmpty(user_id.getText())) {
                    Toast.makeText(this, "请输入手机号！", 1000).show();
                } else if (iDot.equals("0")) {
                    Toast.makeText(this, "积分不足！", 1000).show();
                } else if (shop.equals("2") && fei != 1) {
                    fei--;
                    shuliang.setText(fei + "");
                    zge=shuliang.getText().toString();
                } else if (fei != 1) {
                    fei--;
                    shuliang.setText(fei + "");
                    shu = fei
                            * Integer.valueOf(inte.getIntegral());
                    duihuan.setText(String.valueOf(shu));
                    et_duihuan.setText(String.valueOf(Integer.valueOf(iDot)
                            - shu));
                    zge=shuliang.getText().toString();
                }
                break;
            case R.id.jia:// 数量加
                if (TextUtils.isEmpty(user_id.getText())) {
                    Toast.makeText(this, "请输入手机号！", 1000).show();
                } else if (iDot.equals("0")) {
                    Toast.makeText(this, "积分不足！", 1000).show();
                } else if (shop.equals("2")) {
                    fei++;
                    shuliang.setText(fei + "");
                    zge=shuliang.getText().toString();
                } else {
                    fei++;
                    shuliang.setText(fei + "");
                    shu = fei
                            * Integer.valueOf(inte.getIntegral());
                    duihuan.setText(String.valueOf(shu));
                    et_duihuan.setText(String.valueOf(Integer.valueOf(iDot)
                            - shu));
                    zge=shuliang.getText().toString();
                }
                break;
            //点击获取验证码
            case R.id.yes_btn_code:// 录入
                // Requests a fresh code and starts the countdown, which keeps this button
                // unclickable while it ticks.
                getyanzhengma();// 调获取验证码接口
                time.start();
                break;
        }
    }

    /**
     * 把积分码用|拼接后提交兑换
     */
    private void buildDate() {
        // Example: codes A and B build "A|B|", and dropping the last character sends "A|B". The
        // list must be non-empty, otherwise substring(0, -1) throws; onClick checks this before
        // calling.
        codeString = "";
        for (int i = 0; i < list.size(); i++) {
            System.out.println("list 的值是 list.get[i]:" + list.get(i));
            codeString += list.get(i).getProductCode() + "|";
        }
        delivery(codeString.substring(0, codeString.length() - 1));
    }

    String h = "";

    //开始 验证
    private void delivery(String tiaoma) {
        // Posts the store account from shared preferences, the typed verification code and the
        // code string. The reply is mapped to handler messages.
        System.out.println("要入库的码是:" + tiaoma);
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("usercount", SharedPrefUtil.getString(ExchangeActivity.this, Constants.Shop_Id));
        mHashMap.put("DHCode", code_ed_code.getText().toString());
        mHashMap.put("Code", tiaoma);
        AsyncRunner.getInstance().request(
                // 验证码兑换
                "http://203.0.113.10:8085/app/shop/exchange/exchangeDHCode.asp", "POST",
                mHashMap.entrySet(), new AsyncListener() {
                    @Override
                    public void onException(Object exceptionInfo) {// 网络异常
                        sendToHandler(0,
                                "网络地址异常");
                    }

                    @Override
                    public void onComplete(String values) {
                        System.out.println(values);
                        try {
                            JSONObject jsonObject = new JSONObject(values);
                            // Only code "1" leads to the success dialog. Every other code,
                            // including unmatched ones, goes out as what 0, which shows a toast
                            // and re-enables the send button.
                            if (jsonObject.getString("code").equals("1")) {
                                sendToHandler(999, "恭喜您，兑换成功");
                            } else if (jsonObject.getString("code").equals("2")) {
                                sendToHandler(0, "验证码无效");
                            } else if (jsonObject.getString("code").equals("3")) {
                                sendToHandler(0, "门店登录帐号错误");
                            } else if (jsonObject.getString("code").equals("4")) {
                                sendToHandler(0, "兑换产品的积分码");
                            } else if (jsonObject.getString("code").equals("5")) {
                                sendToHandler(0, "积分码有误");
                            } else {
                                sendToHandler(0, "积分码有误");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendToHandler(0, "数据解析异常");
                        }
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 此方法在ui线程运行
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 错误提示
                    btn_fasong_cilck.setEnabled(true);
                    Toast.makeText(ExchangeActivity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                case 1:// 验证码发送成功
                    // Switches to the second stage. It sets isPhone and hides the balance, entry,
                    // quantity and code-input rows. It then shows the code area and the list, and
                    // hides the list again for in-store items.
                    yes_btn_code.setTextSize(10);
                    isPhone = true;
                    keyong.setVisibility(View.GONE);// 可用积分隐藏
                    lie_bu.setVisibility(View.GONE);// 手机录入按钮息隐藏
                    linr_you.setVisibility(View.GONE);// 删除按钮隐藏
                    linr_you_1.setVisibility(View.GONE);// 数量框隐藏
                    linr_you_code.setVisibility(View.GONE);// 录入框隐藏
                    ccc.setVisibility(View.VISIBLE);
                    hhh.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    if (inte.getShop().contains("店内")) {
                        listView.setVisibility(View.GONE);
                        hhh.setVisibility(View.GONE);
                    }
                    AlertDialog.Builder builder20 = new AlertDialog.Builder(
                            ExchangeActivity.this);
                    builder20.setCancelable(false);
                    builder20.setMessage(msg.obj.toString());
                    builder20.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    btn_fasong_cilck.setEnabled(true);
                                    dialog.cancel();
                                }
                            });
                    builder20.show();

                    break;
                case 2:// 条形码不正确
                    btn_fasong_cilck.setEnabled(true);
                    Toast.makeText(ExchangeActivity.this, "产品码不正确!", Toast.LENGTH_LONG).show();
                    break;
                case 3:// 条形码重复
                    // Sent by addCode when an entry already exists.
                    btn_fasong_cilck.setEnabled(true);
                    Toast.makeText(ExchangeActivity.this, "产品码重复,请确认后重新输入!", Toast.LENGTH_LONG).show();
                    break;
                case 101://未注册登陆账号
                    btn_fasong_cilck.setEnabled(true);
                    Toast.makeText(ExchangeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 102://可用积分
                    // The remainder subtracts one unit's cost from the new balance, whatever
                    // quantity is currently selected.
                    keyong.setText("可用积分" + iDot);
                    Toast.makeText(ExchangeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    btn_fasong_cilck.setEnabled(true);
                    et_duihuan.setText(String.valueOf(Integer.valueOf(iDot)
                            - Integer.valueOf(inte.getIntegral())));
                    break;
                case 999:// 兑换成功
                    // The screen closes only after the operator confirms the success dialog.
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(
                            ExchangeActivity.this);
                    builder2.setCancelable(false);
                    builder2.setMessage(msg.obj.toString());
                    builder2.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    btn_fasong_cilck.setEnabled(true);
                                    dialog.cancel();
                                    finish();
                                }
                            });
                    builder2.show();
                    break;
            }
        }
    };

    /**
     * 发送状态信息给Handle
     */
    public void sendToHandler(int what, String str) {
        // obtainMessage takes a pooled Message tied to this handler; what selects the case in
        // handleMessage and obj carries the text.
        Message message = handler.obtainMessage();
        message.obj = str;
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * 增加积分码，重复的不再加入
     */
    private void addCode(String codeStr) {  //扫描出库
        // Linear scan for an equal product code. A match posts what 3 and leaves the list
        // unchanged. The send button is made visible whether or not the code was added.
        boolean isTrue = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String productCode = list.get(i).getProductCode();
                System.out.println("扫描的条形码是:" + productCode + " 编号是:" + i);
                if (codeStr.equals(productCode)) {//判断重复
                    isTrue = true;
                    handler.sendEmptyMessage(3);
                    break;
                } else {
                    isTrue = false;
                }
            }
        }
        System.out.println("isTrue:" + isTrue);
        if (!isTrue) {
            Delivery delivery = new Delivery();
            delivery.setProductCode(codeStr);
            list.add(delivery);
            // The adapter gets the list again before notifyDataSetChanged, so the rows redraw from
            // the current entries.
            adapter.update(list);
            adapter.notifyDataSetChanged();
        }
        btn_fasong_cilck.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteItem(int position) {
        // position comes from the adapter's delete callback; a value outside the list makes remove
        // throw IndexOutOfBoundsException.
        list.remove(position);
        System.out.println("删除后的 list的长度是" + list.size());
        adapter.update(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds whatever the static codeStr holds when the scanner returns result code 1; any other
        // result is ignored.
        if (requestCode == REQUEST_DATA && resultCode == 1) {
            addCode(codeStr);//扫描
        }
    }

    /**
     * The three Drawable.Callback methods are empty, so invalidate, schedule and unschedule
     * requests on this callback have no effect.
     */
    @Override
    public void invalidateDrawable(Drawable who) {

    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {

    }

    //判断手机号
    public void checkPhone() {
        // Posts the typed phone number. Reply code "1" means the member is not registered (what
        // 101). Any other reply stores iDot before posting 102, so the handler's text and
        // remainder use the new balance.
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("phoneNum", user_id.getText().toString());
        AsyncRunner.getInstance().request(
                // 会员信息查询
                "http://203.0.113.10:8085/app/shop/vip/vipcheck.asp", "POST",
                mHashMap.entrySet(), new AsyncListener() {
                    @Override
                    public void onException(Object exceptionInfo) {// 网络异常
                        sendToHandler(0, "网络地址异常");
                    }

                    @Override
                    public void onComplete(String values) {
                        System.out.println(values);
                        try {
                            JSONObject jsonObject = new JSONObject(values);
                            if (jsonObject.getString("code").equals("1")) {
                                sendToHandler(101, "未注册");
                            } else {
                                iDot = jsonObject.getString("iDot");
                                sendToHandler(102, "可用积分" + iDot);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendToHandler(0, "数据解析异常");
                        }

                    }
                });
    }

    // 获取验证码
    private void getyanzhengma() {
        // Sends the store account, the item's vip id as Proid, the phone as cCusid, the per-unit
        // points and the quantity text zge. ChangeType is fixed at 1.
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("usercount", SharedPrefUtil.getString(ExchangeActivity.this, Constants.Shop_Id));
        mHashMap.put("Proid", inte.getVipId());
        mHashMap.put("cCusid", user_id.getText().toString());
        mHashMap.put("P_jifen", inte.getIntegral());//兑换一份所需积分
        mHashMap.put("iCNT", zge);//积分份数
        mHashMap.put("ChangeType", 1);//兑换类型
        AsyncRunner.getInstance().request(
                // 会员积分兑换
                "http://203.0.113.10:8085/app/shop/exchange/exchange.asp", "POST",
                mHashMap.entrySet(), new AsyncListener() {
                    @Override
                    public void onException(Object exceptionInfo) {// 网络异常
                        sendToHandler(0, "网络地址异常");
                    }

                    @Override
                    public void onComplete(String values) {
                        System.out.println(values);
                        try {
                            JSONObject jsonObject = new JSONObject(values);
                            // Code "1" moves the screen to its second stage through what 1. Codes
                            // "2" and "3" and anything else are reported as errors through what 0.
                            if (jsonObject.getString("code").equals("1")) {
                                sendToHandler(1, "验证码发送成功");
                            } else if (jsonObject.getString("code").equals("2")) {
                                sendToHandler(0, "会员不存在");
                            } else if (jsonObject.getString("code").equals("3")) {
                                sendToHandler(0, "积分不够");
                            } else {
                                sendToHandler(0, "获取验证码失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendToHandler(0, "数据解析异常");
                        }
                    }
                });
    }

    /**
     * Watches the in-store quantity field. Example: quantity "3" and integral "50" give shu 150;
     * with iDot "400" the remainder shown is 250. Empty text leaves the previous totals in place.
     */
    class EditChanged implements TextWatcher {

        private final int charMaxNum = 11;

        private int editStart;

        private int editEnd;

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (!TextUtils.isEmpty(et_shoud.getText())) {
                String h = et_shoud.getText().toString();
                // Typing text that is not a number makes Integer.valueOf throw
                // NumberFormatException here.
                shu = Integer.valueOf(h)
                        * Integer.valueOf(inte.getIntegral());
                duihuan.setText(String.valueOf(shu));
                // zge follows the typed quantity, so the next code request sends it as iCNT.
                zge=et_shoud.getText().toString();
                et_duihuan.setText(String.valueOf(Integer.valueOf(iDot)
                        - shu));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 手机号输入监听
     */
    class EditChangedListener implements TextWatcher {

        private final int charMaxNum = 11;

        private int editStart;

        private int editEnd;

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = user_id.getSelectionStart();
            editEnd = user_id.getSelectionEnd();
            // Tests the length of the sequence captured in beforeTextChanged. Every qualifying
            // edit starts a new lookup; there is no pause or de-duplication between requests.
            if (temp.length() >= charMaxNum) {// 已经输入够11位
                checkPhone();
            }
        }
    }

    // 60秒倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the button becomes clickable again and shows the resend
            // text.
            yes_btn_code.setBackgroundResource(R.color.boi);
            yes_btn_code.setTextSize(10);
            yes_btn_code.setText("重新验证");
            yes_btn_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button is set unclickable on every tick; only onFinish makes it clickable again.
            yes_btn_code.setClickable(false);
            // Shows whole seconds left: 59000 ms left gives 59000 / 1000 = 59, shown as "59秒".
            yes_btn_code.setText(millisUntilFinished / 1000 + "秒");
            yes_btn_code.setBackgroundResource(R.color.black);
            yes_btn_code.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
