/*
 * Shows a grid of banks to choose from. onCreate reads the card type and a DebitCredit flag from
 * paras and creates a BankNameAdapter. It fills the adapter from the bank.txt asset, then binds it
 * to the grid and attaches the item-click and back listeners. Result codes coming back from
 * screens opened from here are passed on to this screen's caller before it closes.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.adapter.BankNameAdapter;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.utils.DebugUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SDK_DebitBankLogoActivity extends BaseActivity {

	private GridView bankGrid; // 对应银行图标页面
	/**
	 * Filled once by readBankFile; only each entry's bank number is handed to the adapter.
	 */
	private List<BankInfo> banks;
	private ImageView backView; // 页面左上角 返回图标
	// 变量
	String bankNo;
	String bankType; // 银行卡类型
	BankNameAdapter bankAdapter;

	String debitCredit ;

	public SDK_DebitBankLogoActivity() {
		banks = new ArrayList<BankInfo>();
	};

	/**
	 * One parsed line of bank.txt, holding the number and the name.
	 */
	private static class BankInfo {

		private String bankNo;
		private String bankName;

		public String getBankNo() {
			return bankNo;
		}

		public void setBankNo(String bankNo) {
			this.bankNo = bankNo;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

	}

	/** 对页面内控件进行初始化 */
	private void initViews() {
		bankGrid = (GridView) findViewById(R.id.gv_bank_debit);
		backView = (ImageView) findViewById(R.id.back);
	}

	/**
	 * Needs bankAdapter to exist before it is called, because the second loop adds to it; onCreate
	 * creates the adapter first.
	 */
	public void readBankFile() {
		BufferedReader reader = null;
		try {
			InputStream inputStream = getResources().getAssets().open("bank.txt");
			InputStreamReader inputReader = new InputStreamReader(inputStream, "UTF-8");
			reader = new BufferedReader(inputReader);
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				// Each line is split on commas, with the number in the first column and the name
				// in the second. Any exception, such as a line with no comma, jumps to the catch
				// before the adapter loop runs, so then no bank reaches the adapter.
				String[] str = tempString.split(",");
				BankInfo bank = new BankInfo();

				bank.setBankNo(str[0]);
				bank.setBankName(str[1]);
				banks.add(bank);
			}
			//利用适配器将银行卡号以及对应的图标设置上
			for (int i = 0, j = banks.size(); i < j; i++) {
				String bankNo = banks.get(i).getBankNo();
				// Keys follow list position, so the third bank is added as "BNKNO2".
				bankAdapter.addBank("BNKNO" + i, bankNo);
				DebugUtil.e("QRS - TAG:CreditBankLogoActivity", "-_-! ~ readBankTxt: " + bankNo);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	// 将下一页面返回的结果码回传并关闭本页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (SDK_MixPayMainActivity.deleteButtonWidth == resultCode) {
			setResult(SDK_MixPayMainActivity.rightMargin, data);
			finish();
		}
		// Code 12, which the quick-pay screens return on the back key, and the balance code are
		// both forwarded unchanged, and this screen then closes.
		if (resultCode == 12) {
			setResult(12, data);
			finish();
		} else if (SDK_MixPayMainActivity.resultCodeBalance == resultCode) {
			setResult(SDK_MixPayMainActivity.resultCodeBalance, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_grid_bank_select);
		
		//将此Activity加到Activities的List中
		ActivityStack.activities.add(this); 
		
		// 获取参数
		bankType = paras.getString("BNKTYP");
		debitCredit = paras.getString("DebitCredit");
		
		// 初始化
		initViews();
		// 创建银行框的控件适配器
		bankAdapter = new BankNameAdapter(this);

		// The adapter is filled before it is set on the grid.
		readBankFile();
		
		// 将适配器绑定到bankGrid
		bankGrid.setAdapter(bankAdapter);

		// /////////////////////以下全为监听器

		bankGrid.setOnItemClickListener(new DebitBankLogoItemClickListener(SDK_DebitBankLogoActivity.this));
		backView.setOnClickListener(new DebitBankLogoCloseListener(this)); // 返回上个界面
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialog.dismiss();
	}
}
