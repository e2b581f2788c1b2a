/*
 * Base Activity that screens extend for shared setup and helpers. onCreate hides the title bar and
 * soft keyboard, builds a loading dialog, and stores the launching Intent and its extras in the
 * public intent and paras fields. goNext and invokeActivity start another screen, converting one
 * parameter object into Intent extras through initParas. The next screen reads those extras from
 * paras. The remaining methods show toasts, a two-button alert or progress dialogs, or hide the
 * keyboard.
 */
package cn.com.evmeren.pay.sdk.libs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 基类处理
 *
 * 
 */
public abstract class BaseActivity extends Activity {
	/**
	 * 等待加载进程
	 */
	public Dialog progressDialog = null;
	/**
	 * 当前界面使用的Intent
	 */
	public Intent intent = null;
	/**
	 * 上下文
	 */
	public Context context = null;

    /**
     * 参数Bundle
     */
    public Bundle paras = null;
    
    /**
     * 页面点击确认按钮，结果返回
     */
	protected int ALERT_RESULT=0;
	
	protected String tag="base";
    
	/**
	 * The dialog does not block, so ALERT_RESULT changes only when a button is tapped after this
	 * returns: 0 for the positive button, 1 for the negative. Reading it right after the call
	 * gives the old value.
	 */
	public void alertMsg(String title,String okMsg,String cancelMsg){
		
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_launcher)
		.setMessage(title)
		.setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ALERT_RESULT=0;
			}
		})
		.setNegativeButton(cancelMsg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ALERT_RESULT=1;
			}
		}).show();
	}
    

    /**
     * 其他类型等待处理框
     * @param msg 展示消息
     * @param layoutResource 布局资源
     * @return Dialog对象
     */
    public Dialog alertProgressDialog(String msg,int layoutResource) {
    	
    	// msg is ignored and the dialog comes from the layout alone. It uses the context field,
    	// which onCreate sets.
    	return DialogUtil.createLoadingDialog(context,layoutResource);

    }

    /**
     * otherType is ignored. The dialog always shows a fixed wait message and cannot be cancelled
     * with Back.
     */
    public ProgressDialog alertProgressDialog(int otherType) {
    	ProgressDialog dialog = new ProgressDialog(context);
        String msg = "请稍后......";
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        return dialog;
    }

    public ProgressDialog alertProgressDialog(String msg ) {
    	
    	ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 提示信息
     * @param resourceid 提示内容资源地址
     */
    public void alertToast(int resourceid) {
    	// The toast is built on the application context and centred on screen.
    	Toast toast = Toast.makeText(getApplicationContext(), resourceid, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 提示信息
     * @param msg 提示内容
     */
    @SuppressLint("ShowToast")
	public void alertToast(String msg) {
    	Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

	/**
	 * 跳转下一页
	 * @param nextcls 下一页
	 */
    public void goNext(Class<?> nextcls){
    	// Each shorter overload delegates to the four-argument goNext with paraText null, so any
    	// extra is put under the key paras.
    	goNext(nextcls,null,null,false);
    }

	/**
	 * 跳转下一页
	 * @param nextcls 下一页
	 * @param closeflag 是否结束当前页
	 */
    public void goNext(Class<?> nextcls,boolean closeflag){
    	goNext(nextcls,null,null,closeflag);
    }

	/**
	 * 跳转下一页
	 * @param nextcls 下一页
	 * @param values 参数
	 * @param closeflag 是否结束当前页<br> 前页请使用paras接收
	 */
    public void goNext(Class<?> nextcls,Object values,boolean closeflag){
    	goNext(nextcls,null,values,closeflag);
    }
    /**
     * 跳转下一页
     * @param nextcls 下一页
     * @param values 参数
     * @param closeflag 是否结束当前页<br> 前页请使用paras接收
     */
    public void goNext(Class<?> nextcls,String paraText,Object values,boolean closeflag){
    	// Built from the context field, so this works only after onCreate has run.
    	Intent intent = new Intent(context, nextcls);
    	if(values!=null){
    		initParas(intent, paraText, values);
    	}
    	startActivity(intent);
		if(closeflag){
			// finish runs after startActivity, so the current screen closes only once the next one
			// has been requested.
			finish();
		}
    }
    
    /**
     * 
     * 功能描述：隐藏软键盘
     */
    public void hiddenKeyBoard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	// getCurrentFocus is null when no view has focus, and the keyboard is then left alone.
    	if(getCurrentFocus()!=null){
    		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	}

    }
    /**
     * @param intent 目标Intent
     * @param paraTxt 参数名称 默认 paras
     * @param values 参数对象
     * <br>初始化参数对象        
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	protected void initParas(Intent intent,String paraTxt,Object values){
    	if(values!=null){
    		// A null name falls back to the key paras.
    		if(paraTxt==null){
    			paraTxt="paras";
    		}
    		// These are separate ifs, but the types are disjoint, so at most one branch runs. A
    		// value of any other type adds no extra.
    		if(values instanceof Integer){
    			intent.putExtra(paraTxt,  (Integer)values);
    		}
    		if(values instanceof String){
    			intent.putExtra(paraTxt,   (String)values);
    		}
    		if(values instanceof Boolean){
    			intent.putExtra(paraTxt,   (Boolean)values);
    		}
    		if(values instanceof Character){
    			intent.putExtra(paraTxt,  (Character)values);
    		}
    		if(values instanceof Byte){
    			intent.putExtra(paraTxt,   (Byte)values);
    		}
    		if(values instanceof Double){
    			intent.putExtra(paraTxt,   (Double)values);
    		}
    		if(values instanceof Float){
    			intent.putExtra(paraTxt,  (Float)values);
    		}
    		if(values instanceof Long){
    			intent.putExtra(paraTxt,  (Long)values);
    		}
    		if(values instanceof StringBuffer){
    			intent.putExtra(paraTxt,  ((StringBuffer)values).toString());
    		}
    		// A Bundle is merged under its own keys, so paraTxt is not used.
    		if(values instanceof Bundle){
    			intent.putExtras((Bundle)values);
    		}
    		if(values instanceof ArrayList){
    			ArrayList val = (ArrayList)values;
    			// An empty list adds no extra.
    			if(val==null||val.size()==0){
    				return ;
    			}
    			// The element type is judged from the last element only. A list ending in an
    			// Integer goes in as an integer list, anything else as a string list.
    			if(val.get(val.size()-1) instanceof Integer){
    				intent.putIntegerArrayListExtra(paraTxt, val);
    			}else {
    				intent.putStringArrayListExtra(paraTxt,   (ArrayList<String>)values);
    			}
    		}
    		// Every key is cast to String, so keys must be Strings. Values of types not checked
    		// below are dropped.
    		if(values instanceof Map){
    			Map map = (Map)values;
    			Iterator it = ((Map)values).keySet().iterator();
    			Bundle bd = new Bundle();
    			while(it.hasNext()){
    				String key = (String)it.next();
    				Object o = map.get(key);
    				if(o instanceof Integer){
    					bd.putInt(key,((Integer)o).intValue());
    				}
    				if(o instanceof String){
    					bd.putString(key, (String)o);
    				}
    				if(o instanceof Boolean){
    					bd.putBoolean(key,((Boolean)o).booleanValue());
    				}
    				if(o instanceof Byte){
    					bd.putByte(key,((Byte)o).byteValue());
    				}
    				if(o instanceof Double){
    					bd.putDouble(key,((Double)o).doubleValue());
    				}
    				if(o instanceof Float){
    					bd.putFloat(key,((Float)o).floatValue());
    				}
    				if(o instanceof Long){
    					bd.putLong(key,((Long)o).longValue());
    				}
    				if(o instanceof StringBuffer){
    					bd.putString(key, (((StringBuffer) o).toString()));
    				}	
    				if(o instanceof ArrayList){
    					ArrayList val = (ArrayList)o;
    					if(val==null||val.size()==0){
    						// Empty lists are skipped without stopping the remaining keys.
    						continue;
    					}
    					
    	    			if(val.get(val.size()-1) instanceof Integer){
    	    				bd.putIntegerArrayList(key,val);
    	    			}else {
    	    				// Non-integer lists are rebuilt as strings by appending each element
    	    				// to an empty string. For example, [1.5, true] becomes ["1.5", "true"]
    	    				// and a null element becomes "null".
    	    				List<String> tmp = (List)val;
    	    				val = new ArrayList<String>();
    	    				for(Object obj:tmp){
    	    					val.add(obj+"");
    	    				}
    	    				bd.putStringArrayList(key, val);
    	    			}
    				}
    			}
    			// Map entries become separate top-level extras, so paraTxt is not used for maps.
    			intent.putExtras(bd);
    		}
    	}

    }
    /**
     * 跳转页面
     * @param nextcls 下一页
     * @param values 参数
     * @param REQUEST_CODE 请求码<br> 前页请使用paras接收
     */
    public void invokeActivity(Class<?> nextcls,String paraText,Object values,int REQUEST_CODE){
    	// Parameters are handled as in goNext, but the screen is started for a result.
    	// onActivityResult receives REQUEST_CODE.
    	Intent intent = new Intent();
		intent.setClass(context, nextcls);
    	if(values!=null){
    		initParas(intent, paraText, values);
    	}
		startActivityForResult(intent, REQUEST_CODE);
    }
	
  

    @Override
    protected void onCreate( Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Window features must be requested before content is added, so subclasses need to call
    	// super.onCreate before setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	// Set before the next line because alertProgressDialog builds the dialog from it.
    	context = this;
    	progressDialog = alertProgressDialog(null,R.layout.sdk_common_loading);
    	intent = getIntent();
    	// paras is null when the screen was started without extras.
    	paras = intent.getExtras();
	}

}
