/*
 * Screen where the user collects product codes, by typing them or scanning with CaptureActivity,
 * and submits them with an exchange code from code_ed_code as a POST through AsyncRunner. Codes
 * live in list, the single source for the adapter and for buildDate; addCode refuses duplicates
 * and onResume prunes them again. The server reply is mapped to a message number and sent to
 * handler, which shows a toast or a blocking dialog and closes the screen on success. When the
 * "shop" extra starts with the fixed store prefix, the code list is hidden and an empty code
 * string is sent.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.adapter.DeliveryAdapter;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.pojo.Delivery;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends Activity implements DeliveryAdapter.BarcodeListAdapterCallback,View.OnClickListener {
    private Button btn_back,btn_fasong_cilck;
    private TextView title_text;
    private Button code_btn;
    private EditText code_ed;
    private ListView listView;
    /**
     * Used both as the request code when starting the scanner and as the result code
     * onActivityResult expects.
     */
    public static final int REQUEST_DATA = 1;
    DeliveryAdapter adapter;
    private Button yes;
    private ArrayList<Delivery> list;
    private RelativeLayout hhh;
    private String string;
    private String codeString = "";
    private EditText code_ed_code;
    /**
     * Public and static; onActivityResult adds whatever it holds and does not read the returned
     * Intent, so it must be assigned before the result arrives.
     */
    public static String codeStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity);

        code_ed_code=(EditText) findViewById(R.id.code_ed_code);
        btn_fasong_cilck=(Button) findViewById(R.id.btn_fasong_cilck);
        btn_back = (Button) findViewById(R.id.btn_back);
        code_btn = (Button) findViewById(R.id.code_btn);
        code_btn.setOnClickListener(this);
        code_ed = (EditText) findViewById(R.id.code_ed);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("");
        yes = (Button) findViewById(R.id.yes_btn);
        hhh=(RelativeLayout) findViewById(R.id.hhh);

        list = new ArrayList<Delivery>();
        listView = (ListView) findViewById(R.id.list);
        adapter = new DeliveryAdapter();
        adapter.setLayoutInflater(getLayoutInflater());
        listView.setAdapter(adapter);
        adapter.setCallback(this);

        // The launching Intent must carry a "shop" extra, since startsWith is called on it
        // directly.
        string = getIntent().getStringExtra("shop");
        if(string.startsWith("会员店店内产品")){
            hhh.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String code = code_ed.getText().toString().trim();
                if (!code.equals("")) {
                    // Links are cut to the text after the first '='; a link ending in "?c=123"
                    // leaves "123". Without '=' indexOf returns -1 and the whole string is kept.
                    if(code.startsWith("http")){
                        code=code.substring(code.indexOf("=")+1);
                    }
                    addCode(code);

                } else {
                    Toast.makeText(AuthActivity.this, "", Toast.LENGTH_LONG).show();

                }


            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_fasong_cilck.setOnClickListener(new  View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An exchange code is required in both modes; in list mode at least one product
                // code is also required, which keeps buildDate from running on an empty list.
                if(TextUtils.isEmpty(code_ed_code.getText())){
                   Toast.makeText(AuthActivity.this, "", 1000).show();
                   return;
                }
                if(string.startsWith("会员店店内产品")){
                    delivery("");
                }else{
                    if (list.size()==0){
                        Toast.makeText(AuthActivity.this, "积分码不能空！", 1000).show();
                        return;
                    }
                    buildDate();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Removes later duplicates by product code, walking j down from the end so a removal never
        // shifts an index still to be visited. Example: [A,B,A,C,B] loses index 2 for i=0, giving
        // [A,B,C,B], then index 3 for i=1, giving [A,B,C].
        if (list.size() >= 2) {
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = list.size() - 1; j > i; j--) {
                    if (list.get(j).getProductCode().equals(list.get(i).getProductCode())) {
                        list.remove(j);

                    }

                }

            }

        }
        System.out.println( list.size()+"");
        if (list.size() > 0) {
            System.out.println( list.size()+"");
            // The adapter is reattached only when list has entries.
            listView.setAdapter(adapter);
        }




    }


    /**
     * Adds the code as a new Delivery unless a list entry already has that product code, in which
     * case message 3 shows a duplicate toast and nothing is added. The comparison is exact, so
     * codes differing in case or spacing count as different; the parameter hides the static
     * codeStr.
     */
    private void addCode(String codeStr) {
        boolean isTrue = false;
        if (list != null && list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
                String productCode = list.get(i).getProductCode();
                System.out.println("扫描的条形码是:"+productCode+""+i);
                if (codeStr.equals(productCode)) {
                    isTrue = true;
                    handler.sendEmptyMessage(3);
                    break;
                }else{
                    isTrue = false;
                }
            }
        }
        System.out.println("isTrue:"+isTrue);
        if(!isTrue){
            // Only the product code is set; the whole list is handed to the adapter again before
            // it redraws.
            Delivery delivery = new Delivery();
            delivery.setProductCode(codeStr);
            list.add(delivery);
            adapter.update(list);

            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Created while the activity is constructed, so it runs on the main thread and can build
     * dialogs and toasts for results posted from network callbacks.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Messages 0 and 1 show the same non-cancelable dialog with msg.obj as text; its
                // button re-enables the submit button.
                case 0:
                    AlertDialog.Builder build2 = new AlertDialog.Builder(AuthActivity.this);
                    build2.setCancelable(false);
                    build2.setMessage(msg.obj.toString());
                    build2.setPositiveButton("", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            btn_fasong_cilck.setEnabled(true);
                            dialog.cancel();

                        }
                    });
                    build2.show();
                    break;
                case 1:
                    AlertDialog.Builder build20 = new AlertDialog.Builder(AuthActivity.this);
                    build20.setCancelable(false);
                    build20.setMessage(msg.obj.toString());
                    build20.setPositiveButton("", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            btn_fasong_cilck.setEnabled(true);
                            dialog.cancel();

                        }
                    });
                    build20.show();
                    break;
                case 3:
                    Toast.makeText(AuthActivity.this, "产品码重复,请确认后重新输入!", Toast.LENGTH_LONG).show();
                    break;

                // Success: same dialog, but the button also finishes the activity.
                case 999:
                    AlertDialog.Builder build = new AlertDialog.Builder(AuthActivity.this);
                    build.setCancelable(false);
                    build.setMessage(msg.obj.toString());
                    build.setPositiveButton("", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            btn_fasong_cilck.setEnabled(true);
                            dialog.cancel();
                            finish();

                        }
                    });
                    build.show();
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    public void onDeleteItem(int position) {
        // Called by the adapter with a row index; removing from list and calling update keeps the
        // adapter's rows in step with list.
        list.remove(position);
        System.out.println("删除后的 list的长度是" + list.size());
        adapter.update(list);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must equal REQUEST_DATA; any other result, including a cancel, adds nothing.
        if (requestCode == REQUEST_DATA && resultCode == REQUEST_DATA) {
            addCode(codeStr);
        }
    }

    // 订单提交数据生成
    private void buildDate() {
        // Codes are joined with '|' and the trailing '|' cut: [A,B] gives "A|B|", then "A|B". The
        // list must be non-empty, or substring gets an end of -1.
        codeString = "";
        for (int i = 0; i < list.size(); i++) {
            System.out.println("list 的值是 list.get[i]:"+String.valueOf(list.get(i)));
            codeString += list.get(i).getProductCode() + "|";

        }
        delivery(codeString.substring(0, codeString.length() - 1));
    }

    private void delivery(final String tiaoma) {
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
        // usercount is the shop id saved in shared preferences, DHCode the typed exchange code,
        // Code the joined product codes or an empty string in store mode.
        mHashMap.put("usercount", SharedPrefUtil.getString(this, Constants.Shop_Id));
        mHashMap.put("DHCode", code_ed_code.getText().toString());
        mHashMap.put("Code",tiaoma);
        // The reply is read as JSON with a string "code"; "1" maps to message 999, any other value
        // to message 0, and a missing "code" or bad JSON throws JSONException and also ends in
        // message 0.
        AsyncRunner.getInstance().request("http://203.0.113.10:8085/app/shop/exchange/exchangeDHCode.asp", "POST", mHashMap.entrySet(), new AsyncListener() {
            @Override
            public void onException(Object exceptionInfo) {
                // Transport failures go to message 0 too, so the dialog re-enables the submit
                // button.
                sendToHandler(0, "网络地址异常");
            }

                @Override
                public void onComplete(String values) {


                    System.out.println(values);
                    try {
                        JSONObject jsonObject = new JSONObject(values);
                        if (jsonObject.getString("code").equals("1")){
                            sendToHandler(999, "恭喜您，兑换成功");
                        }else if (jsonObject.getString("code").equals("2")) {
                            sendToHandler(0, "");
                        } else if (jsonObject.getString("code").equals("3")){
                            sendToHandler(0, "");
                        }else if (jsonObject.getString("code").equals("4")){
                            sendToHandler(0, "兑换产品的积分码");
                        }else if (jsonObject.getString("code").equals("5")){
                            sendToHandler(0, "");
                        } else {
                            sendToHandler(0, "");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendToHandler(0, "");
                    }

                }
            }
        );




    }


    public void sendToHandler(int status, String showText) {
        // obtainMessage takes a pooled Message already targeted at handler.
        Message message = handler.obtainMessage();
        // 将服务器返回的数据传递到handler中，在handler中更新UI
        message.obj = showText;
        message.what = status;
        handler.sendMessage(message);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Starts the scanner for a result with empty web and title extras; the result comes
            // back through onActivityResult under REQUEST_DATA.
            case R.id.code_btn:
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("web","");
                intent.putExtra("title","");

                startActivityForResult(intent, REQUEST_DATA);
                break;
        }

    }
}
