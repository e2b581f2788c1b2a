/*
 * Base support-library Fragment with shared helpers for payment screens: toasts, progress dialogs,
 * starting activities with extras, swapping fragments into a container on the back stack, showing
 * or hiding the soft keyboard, and passing page changes up to the host activity. Most helpers
 * share the lazily filled context field, which they take from getActivity() the first time it is
 * null. Two initParas overloads turn one arbitrary value into Bundle or Intent extras by checking
 * its runtime type, and goNext, invokeActivity and initFragmentAnim all route their parameters
 * through them. onAttach must have stored the host activity as the listener before setCurrentPage
 * can run.
 */
package cn.com.evmeren.pay.sdk.libs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.utils.DialogUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class BaseFragment extends Fragment {

  /**
   * Holds the bundle last passed to refreshData; the code in this class only writes it.
   */
  public Bundle paras;
  protected BaseFragment thisFragment;
  protected View thisView;
  /**
   * Set in onAttach only when the host activity implements OnFragmentHandleListener; otherwise it
   * stays null.
   */
  protected OnFragmentHandleListener onFragmentListener;

  public Dialog progressDialog = null;
  /**
   * Cached context: most helpers fill it from getActivity() on first use, so later calls reuse the
   * first activity seen rather than asking again.
   */
  public Context context;

  /**
   * 图片来自本地的场景。
   */
  public Html.ImageGetter imageGetterFromLocal = new Html.ImageGetter() {
    @Override
    public Drawable getDrawable(String source) {

      // source must be a resource id written as a decimal string; anything else makes parseInt
      // throw NumberFormatException out of getDrawable.
      int resID = Integer.parseInt(source);

      Drawable drawable = getResources().getDrawable(resID);
      // A drawable's bounds start empty, so without this the image would be laid out at zero size;
      // intrinsic width and height keep its natural dimensions.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      return drawable;
    }
  };

  // 图片来自网络
  public Html.ImageGetter imageGetterFromURL = new Html.ImageGetter() {
    @Override
    public Drawable getDrawable(String source) {
      Drawable drawable = null;
      URL url;
      try {
        url = new URL(source);
        // The image is fetched and decoded on the calling thread before returning; the empty
        // string is only the name given to the created drawable.
        drawable = Drawable.createFromStream(url.openStream(), "");
      } catch (Exception e) {
        // A malformed URL or any failure while opening or decoding the stream leaves drawable
        // null, so this path also returns null.
        return drawable;
      }
      if (drawable == null) {
        return null;
      }
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      return drawable;
    }
  };

  /**
   * 初始化Bundle对象
   */
  @SuppressWarnings("unchecked")
  private Bundle initParas(String identify, Object obj) {
    // Builds a new Bundle holding one value under identify, chosen by runtime type; unlike the
    // Intent overload, a null identify is not replaced by a default key. It returns null for a
    // null obj or an empty ArrayList, and a type that matches no branch yields an empty Bundle.
    Bundle b = null;
    if (obj == null) {
      b = null;
    } else {
      b = new Bundle();
      if (obj instanceof Integer) {
        b.putInt(identify, (Integer) obj);
      } else if (obj instanceof String) {
        b.putString(identify, (String) obj);
      } else if (obj instanceof Boolean) {
        b.putBoolean(identify, (Boolean) obj);
      } else if (obj instanceof Character) {
        b.putChar(identify, (Character) obj);
      } else if (obj instanceof Byte) {
        b.putByte(identify, (Byte) obj);
      } else if (obj instanceof Double) {
        b.putDouble(identify, (Double) obj);
      } else if (obj instanceof Float) {
        b.putFloat(identify, (Float) obj);
      } else if (obj instanceof Long) {
        b.putLong(identify, (Long) obj);
      } else if (obj instanceof StringBuffer) {
        b.putString(identify, obj.toString());
      } else if (obj instanceof Bundle) {
        // A Bundle argument is merged whole and identify is not used.
        b.putAll((Bundle) obj);
      } else if (obj instanceof ArrayList) {
        ArrayList<Object> arrays = (ArrayList<Object>) obj;
        if (arrays == null || arrays.size() == 0) {
          b = null;
        } else {
          // Only the last element decides the list type: [1, 2, 3] is stored as an integer list,
          // ["a", "b"] as a string list.
          if (arrays.get(arrays.size() - 1) instanceof Integer) {
            b.putIntegerArrayList(identify, (ArrayList<Integer>) obj);
          } else {
            b.putStringArrayList(identify, (ArrayList<String>) obj);
          }
        }
      } else if (obj instanceof Map) {
        // Each map entry is copied under its own key and identify is ignored; value types with no
        // matching check here, such as Character or a nested Map, are dropped without notice.
        Map<String, Object> map = (Map<String, Object>) obj;
        Iterator<String> iter = ((Map<String, Object>) obj).keySet().iterator();
        Bundle bundle = new Bundle();
        while (iter.hasNext()) {
          String key = iter.next();
          Object value = map.get(key);
          if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
          }
          if (value instanceof String) {
            bundle.putString(key, (String) value);
          }
          if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
          }
          if (value instanceof Byte) {
            bundle.putByte(key, (Byte) value);
          }
          if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
          }
          if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
          }
          if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
          }
          if (value instanceof StringBuffer) {
            bundle.putString(key, value.toString());
          }
          if (value instanceof ArrayList) {
            ArrayList<Object> arrays = (ArrayList<Object>) value;
            if (arrays == null || arrays.size() == 0) {
              // An empty list under any key is skipped; the other keys of the map are still copied.
              continue;
            } else {
              if (arrays.get(arrays.size() - 1) instanceof Integer) {
                bundle.putIntegerArrayList(key, (ArrayList<Integer>) value);
              } else {
                bundle.putStringArrayList(key, (ArrayList<String>) value);
              }
            }
          }
        }
        b.putAll(bundle);
      }
    }
    return b;
  }

  /**
   * 自定义的进度条
   */
  public Dialog alertProgressDialog(String info, int view) {
    // Uses the context field as it stands; unlike the overloads below, it does not fill it from
    // getActivity() first.
    Dialog dialog = DialogUtil.createLoadingDialog(context, view);
    return dialog;
  }

  /**
   * 实例化一个进度条
   */
  public ProgressDialog alertProgressDialog() {
    if (context == null) {
      context = getActivity();
    }
    // The dialog is returned without being shown; the caller must call show() and later dismiss
    // it.
    ProgressDialog alertProgressDialog = new ProgressDialog(context);
    alertProgressDialog.setMessage("请稍后......");
    return alertProgressDialog;
  }

  /**
   * 实例化一个进度条
   * 
   * @param id
   *          未使用
   */
  public ProgressDialog alertProgressDialog(int id) {
    if (context == null) {
      context = getActivity();
    }
    ProgressDialog alertProgressDialog = new ProgressDialog(context);
    alertProgressDialog.setMessage("请稍后......");
    return alertProgressDialog;
  }

  /**
   * 实例化一个进度条
   * 
   * @param info
   *          传入对应的信息
   */
  public ProgressDialog alertProgressDialog(String info) {
    if (context == null) {
      context = getActivity();
    }
    ProgressDialog alertProgressDialog = new ProgressDialog(context);
    alertProgressDialog.setMessage(info);
    return alertProgressDialog;
  }

  /**
   * 自定义的进度条
   */
  public Dialog alertProgressDialog2(Context context) {
    // Builds the dialog from the context argument, not the cached field.
    Dialog dialog = DialogUtil.createLoadingDialog(context);
    return dialog;
  }

  /**
   * 输出提示信息Toast
   * 
   * @param resId
   */
  public void alertToast(int resId) {
    if (context == null) {
      context = getActivity();
    }
    if (context != null) {
      // The application context keeps the toast independent of the activity; when the fragment has
      // no activity, context stays null and nothing is shown.
      Toast toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }

  /**
   * 输出提示信息Toast
   * 
   * @param info
   */
  @SuppressLint("ShowToast")
  public void alertToast(String info) {
    if (context == null) {
      context = getActivity();
    }
    if (context != null) {
      Toast toast = Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }

  /**
   * 启动指定的Activity,不携带参数,不关闭当前Activity
   * 
   * @param clazz
   */
  public void goNext(Class<?> clazz) {
    // All goNext overloads funnel into the four-argument form, which launches through the
    // fragment's startActivity.
    goNext(clazz, null, null, false);
  }

  public void goNext(Class<?> clazz, Object bundle, boolean cleanStack) {
    goNext(clazz, null, bundle, cleanStack);
  }

  public void goNext(Class<?> clazz, String identify, Object bundle, boolean cleanStack) {
    if (context == null) {
      context = getActivity();
    }
    Intent intent = new Intent(context, clazz);
    if (bundle != null) {
      // Extras come from the Intent overload of initParas, so a null identify becomes the key
      // "paras".
      initParas(intent, identify, bundle);
    }
    startActivity(intent);
    if (cleanStack) {
      // Finishing after startActivity launches the new screen first and drops the current activity
      // from the back stack; this requires the fragment to still be attached.
      getActivity().finish();
    }
  }

  /**
   * 启动指定的Activity
   * 
   * @param clazz
   * @param cleanStack
   *          若为true,则关闭当前Activity,反之则不关闭
   */
  public void goNext(Class<?> clazz, boolean cleanStack) {
    goNext(clazz, null, null, cleanStack);
  }

  /**
   * 关闭键盘
   */
  public void hiddenKeyBoard() {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // getCurrentFocus() returns null when no view has focus; then there is nothing to hide.
    View focus = getActivity().getCurrentFocus();
    if (focus != null) {
      imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * 默认
   * 
   * @param contentId
   * @param fragment
   */
  public void initFragment(int contentId, Fragment fragment) {
    if (context == null) {
      context = getActivity();
    }
    if (context != null) {
      // replace removes whatever fragment currently sits in the contentId container, and
      // addToBackStack lets Back restore it; when no activity is available the call does nothing.
      FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
      ft.replace(contentId, fragment);
      ft.addToBackStack("");
      ft.commit();
    }
  }

  /**
   * 自定义动画切换类
   * 
   * @param contentId
   *          替换内容的id
   * @param fragment
   *          要替换的Fragment
   * @param enter
   *          进入动画资源id
   * @param exit
   *          退出动画资源id
   * @param popEnter
   *          弹出后进入动画资源id
   * @param popExit
   *          弹出后退出动画资源id
   */
  public void initFragment(int contentId, Fragment fragment, int enter, int exit, int popEnter, int popExit) {
    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
    // setCustomAnimations applies only to operations added after it, so it must come before
    // replace.
    ft.setCustomAnimations(enter, exit, popEnter, popExit); // 设置切换动画效果
    ft.replace(contentId, fragment);
    ft.addToBackStack("");
    ft.commit();
  }

  /**
   * Fragment使用默认动画效果切换
   * 
   * @param contentId
   * @param fragment
   */
  public void initFragmentAnim(int contentId, Fragment fragment) {
    // Forward navigation slides toward the left, while popping the back stack plays the
    // right-slide pair.
    initFragment(contentId, fragment, R.anim.sdk_fragment_slide_left_enter, R.anim.sdk_fragment_slide_left_exit,
        R.anim.sdk_fragment_slide_right_enter, R.anim.sdk_fragment_slide_right_exit);
  }

  /**
   * Fragment使用默认动画效果切换,并且携带参数
   * 
   * @param contentId
   * @param fragment
   */
  public void initFragmentAnim(int contentId, Fragment fragment, String identify, Object paras) {
    // ##### 为fragment添加参数 #### //
    if (fragment != null) {
      // The arguments may become null (null paras or an empty list), which replaces any arguments
      // the fragment already held.
      fragment.setArguments(initParas(identify, paras));
    }
    initFragment(contentId, fragment, R.anim.sdk_fragment_slide_left_enter, R.anim.sdk_fragment_slide_left_exit,
        R.anim.sdk_fragment_slide_right_enter, R.anim.sdk_fragment_slide_right_exit);
  }

  /**
   * 将参数放入Intent,键为空时使用"paras"
   */
  @SuppressWarnings("unchecked")
  protected void initParas(Intent intent, String identify, Object object) {
    // A null value adds nothing; a null identify falls back to the key "paras".
    if (object == null) {
      return;
    }
    if (identify == null) {
      identify = "paras";
    }
    if (object instanceof Integer) {
      intent.putExtra(identify, (Integer) object);
    } else if (object instanceof String) {
      intent.putExtra(identify, (String) object);
    } else if (object instanceof Boolean) {
      intent.putExtra(identify, (Boolean) object);
    } else if (object instanceof Character) {
      intent.putExtra(identify, (Character) object);
    } else if (object instanceof Byte) {
      intent.putExtra(identify, (Byte) object);
    } else if (object instanceof Double) {
      intent.putExtra(identify, (Double) object);
    } else if (object instanceof Float) {
      intent.putExtra(identify, (Float) object);
    } else if (object instanceof Long) {
      intent.putExtra(identify, (Long) object);
    } else if (object instanceof StringBuffer) {
      intent.putExtra(identify, object.toString());
    } else if (object instanceof Bundle) {
      // Bundle contents are merged as top-level extras and the key is not used.
      intent.putExtras((Bundle) object);
    } else if (object instanceof ArrayList) {
      ArrayList<Object> arrays = (ArrayList<Object>) object;
      // An empty list adds no extra, whereas the Bundle overload returns null in this case.
      if (arrays != null && arrays.size() != 0) {
        if (arrays.get(arrays.size() - 1) instanceof Integer) {
          intent.putIntegerArrayListExtra(identify, (ArrayList<Integer>) object);
        } else {
          intent.putStringArrayListExtra(identify, (ArrayList<String>) object);
        }
      }
    } else if (object instanceof Map) {
      Map<String, Object> map = (Map<String, Object>) object;
      Iterator<String> iter = ((Map<String, Object>) object).keySet().iterator();
      Bundle bundle = new Bundle();
      while (iter.hasNext()) {
        String key = iter.next();
        Object value = map.get(key);
        if (value instanceof Integer) {
          bundle.putInt(key, (Integer) value);
        }
        if (value instanceof String) {
          bundle.putString(key, (String) value);
        }
        if (value instanceof Boolean) {
          bundle.putBoolean(key, (Boolean) value);
        }
        if (value instanceof Byte) {
          bundle.putByte(key, (Byte) value);
        }
        if (value instanceof Double) {
          bundle.putDouble(key, (Double) value);
        }
        if (value instanceof Float) {
          bundle.putFloat(key, (Float) value);
        }
        if (value instanceof Long) {
          bundle.putLong(key, (Long) value);
        }
        if (value instanceof StringBuffer) {
          bundle.putString(key, value.toString());
        }
        if (value instanceof ArrayList) {
          ArrayList<Object> arrays = (ArrayList<Object>) value;
          if (arrays == null || arrays.size() == 0) {
            // An empty list under any map key is skipped; the other entries still reach the intent.
            continue;
          } else {
            if (arrays.get(arrays.size() - 1) instanceof Integer) {
              bundle.putIntegerArrayList(key, (ArrayList<Integer>) value);
            } else {
              bundle.putStringArrayList(key, (ArrayList<String>) value);
            }
          }
        }
      }
      intent.putExtras(bundle);
    }
  }

  /**
   * 转向Activity
   * 
   * @param cls
   * @param requestCode
   *          请求码
   */
  public void invokeActivity(Class<?> cls, int requestCode) {
    // Passes a null value, so the intent carries no extras.
    invokeActivity(cls, null, null, requestCode);
  }

  /**
   * 转向Activity
   * 
   * @param cls
   * @param bundle
   */
  public void invokeActivity(Class<?> cls, Bundle bundle) {
    Intent intent = new Intent(getActivity(), cls);
    // 查看是否已经存在Bundle
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    // Launches through the activity, so the result reaches the host activity's onActivityResult
    // with request code 0, not this fragment's.
    getActivity().startActivityForResult(intent, 0);
  }

  /**
   * 带请求码的转向Activity
   * 
   * @param cls
   * @param bundle
   */
  public void invokeActivity(Class<?> cls, Bundle bundle, int requestCode) {
    Intent intent = new Intent(getActivity(), cls);
    // 查看是否已经存在Bundle
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    // Also launched through the host activity, so this fragment's onActivityResult does not
    // receive the result.
    getActivity().startActivityForResult(intent, requestCode);
  }

  /**
   * 带请求码和参数的转向Activity
   * 
   * @param clz
   *          类
   * @param identify
   *          键
   * @param bundle
   *          值(可以传递多值)
   * @param requestCode
   *          请求码
   */
  public void invokeActivity(Class<?> clz, String identify, Object bundle, int requestCode) {
    if (context == null) {
      context = getActivity();
    }
    Intent intent = new Intent();
    intent.setClass(context, clz);
    if (bundle != null) {
      // This uses the Bundle variant, which can return null for empty lists; a null result adds no
      // extras.
      Bundle b = initParas(identify, bundle);
      if (b != null) {
        intent.putExtras(b);
      }
    }
    // Uses the fragment's own startActivityForResult, so the result comes back to this fragment's
    // onActivityResult with the same requestCode.
    startActivityForResult(intent, requestCode);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Only forwards to the superclass; subclasses can override it to handle results started by the
    // four-argument invokeActivity.
    super.onActivityResult(requestCode, resultCode, intent);
  }

  /**
   * 初始化
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The cast throws ClassCastException when the host does not implement the interface; the
      // exception is printed and onFragmentListener stays null.
      onFragmentListener = (OnFragmentHandleListener) activity;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 打开键盘
   */
  public void openkeybord() {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // toggleSoftInput flips the current state, so calling this while the keyboard is already shown
    // closes it.
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * 刷新数据
   * 
   * @param bundle
   */
  public void refresh(Bundle bundle) {
  }

  /**
   * 保存数据
   * 
   * @param bundle
   */
  public void refreshData(Bundle bundle) {
    // Stores the reference only; no refresh or view update is triggered.
    paras = bundle;
  }

  /**
   * 通知Activity改变页面参数
   */
  public void setCurrentPage(String variable) {
    // Throws NullPointerException if onAttach did not set a listener, for example when the host
    // activity does not implement the interface.
    onFragmentListener.onFragmentHandle(variable);
  }

  /**
   * 主Activity实现此接口,动态改变并显示界面
   */
  public interface OnFragmentHandleListener {
    /**
     * Receives the string given to setCurrentPage unchanged.
     */
    public void onFragmentHandle(String variable);
  }
}
