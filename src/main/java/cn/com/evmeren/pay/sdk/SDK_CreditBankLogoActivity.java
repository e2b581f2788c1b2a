/*
 * Shows a grid of supported banks read from the asset file bank.txt and passes results from
 * screens started here back to its caller. onCreate registers this activity in
 * ActivityStack.activities, reads BNKTYP and DebitCredit from paras, creates the adapter, fills it
 * through loadBanks, and only then attaches it to the grid with item-click and close listeners
 * that receive this activity.
 */
package cn.com.evmeren.pay.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.adapter.BankNameAdapter;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class SDK_CreditBankLogoActivity extends BaseActivity {
    
    String tag;
    
    private ImageView back;
    private GridView gv;
    BankNameAdapter adapter;
    private List<BankItem> list = new ArrayList<BankItem>();
    
    String bankType;//银行类型 0表示信用卡 1表示借记卡
    String debitCredit;//借贷标示 
    
    private void bindViews() {      
        gv = (GridView) findViewById(R.id.gv_bank_debit);   
        back = (ImageView) findViewById(R.id.back);     
    }
    
    /**
     * 加载系统支持的银行
     */
    public void loadBanks(){
        // 存放读取到的字符和新字符
        String line;
        // Declared outside the try so the finally block can close it after any failure.
        BufferedReader buffreader = null;
        try {
              AssetManager asm = this.getResources().getAssets();
              InputStream in = asm.open("bank.txt");
              InputStreamReader inread = new InputStreamReader(in, "UTF-8");
              buffreader = new BufferedReader(inread);
              // 分行读取      
              line = buffreader.readLine();
              while(line != null){      
                  // Each line is split as code,name; a line without a comma makes item123[1]
                  // throw, the catch ends loading, and because the adapter is filled only after
                  // the loop, nothing reaches the grid.
                  String[] item123 = line.split(",");
                  BankItem bankItem = new BankItem();
                  bankItem.setCode(item123[0]);
                  bankItem.setName(item123[1]);
                  list.add(bankItem);
                  
                  
                  line = buffreader.readLine();
              }     
              int size = list.size();
              BankItem bankItem=null;
              for (int i = 0; i < size; i++) {
                  bankItem =list.get(i);
                  String bankCode = bankItem.getCode();
                  // Keys are positional: the code on the third line is added as BNKNO2.
                  adapter.addBank("BNKNO"+i, bankCode);
              }     
              // Closing here and again in finally does no harm, since closing an already closed
              // BufferedReader has no effect.
              buffreader.close();
          } catch (Exception e) {
              // Read and parse errors are printed and swallowed, so the screen still opens with
              // whatever the adapter holds.
              e.printStackTrace();
          } finally {
              if (buffreader != null) {
                  try {
                        buffreader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
              }
          }
    }       
    
    private static class BankItem {
        private String code;
        private String name;
        
        public String getCode() {
            return code;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public void setName(String name) {
            this.name = name;
        }       
    }
    
    @Override
    protected void onActivityResult(int requestCodes, int resultCodes, Intent data) {
        super.onActivityResult(requestCodes, resultCodes, data);
        // This check is separate from the chain below, so a code matching it and a later check
        // calls setResult twice and the later value is returned; here the caller receives
        // SDK_MixPayMainActivity.lineWidth, not the received code.
        if(SDK_MixPayMainActivity.topMargin == resultCodes){
            this.setResult(SDK_MixPayMainActivity.lineWidth, data);
            finish();
        }
        if(12 == resultCodes){
            this.setResult(12, data);
            finish();       
        }
        else if(SDK_MixPayMainActivity.resultCodeBalance==resultCodes)
        {
            this.setResult(SDK_MixPayMainActivity.resultCodeBalance, data);
            finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_grid_bank_select);
        ActivityStack.activities.add(this);
        
        // paras is read without a null check, so this screen must be started with a bundle.
        bankType=paras.getString("BNKTYP");
        debitCredit=paras.getString("DebitCredit");
        
        bindViews();
        // The adapter must exist before loadBanks, which calls addBank on it.
        adapter = new BankNameAdapter(this);
        
       // 加载系统支持银行卡
        loadBanks();
         
        gv.setAdapter(adapter); 
        gv.setOnItemClickListener(new BankLogoItemClickListener(this));
        back.setOnClickListener(new BankLogoCloseListener(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the inherited dialog when the screen goes away.
        progressDialog.dismiss();
    }

}
