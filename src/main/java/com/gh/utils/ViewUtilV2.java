/*
 * Injects dependencies into an activity or fragment by reflection: it sets the content view
 * layout, fills View fields with looked-up views, and builds action objects for action-typed
 * fields. initAll creates one ViewFinder and runs initContentView before initView, so the layout
 * exists before views are searched. Only fields declared on the object's own class are scanned,
 * not inherited ones. Each failure is logged and skipped, so one bad field never stops the rest.
 */
package com.gh.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gh.annotation.GActionNotInit;
import com.gh.annotation.GContentView;
import com.gh.annotation.GView;
import com.gh.annotation.ViewFinder;
import com.gh.core.GBaseAction;
import com.gh.core.GHApplication;
import com.gh.core.GHBaseActionV2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Activity 对象依赖注入工具类。
 * 自动初始化 {@link GContentView}注解的布局资源，{@link GView}注解的控件，未被{@link GActionNotInit}注解的{@link GBaseAction}或
 * {@link GHBaseActionV2}到当前对象。<br>
 *
 */
@SuppressWarnings("ALL") public class ViewUtilV2 {

  /**
   * Private so the class is used only through its static methods.
   */
  private ViewUtilV2() {
  }

  /**
   * 初始化 GBaseAction 对象
   *
   * @param obj activity 或者 fragment 对象
   * @param ctx context
   */
  public static void initAction(Object obj, Context ctx) {
    Field[] fields = obj.getClass().getDeclaredFields();
    if (fields != null && fields.length > 0) {
      for (Field field : fields) {
        if (!GBaseAction.class.isAssignableFrom(field.getType())) continue;

        // 非自定义初始化方法时才需初始化action
        if (field.getAnnotation(GActionNotInit.class) == null) {
          try {
            Class<?> type = field.getType();
            // The field's declared type needs a public constructor taking a Context; otherwise the
            // exception is logged and the field stays unset.
            Constructor<?> constructor = type.getConstructor(Context.class);
            GBaseAction action;
            if (ctx != null) {
              action = (GBaseAction) constructor.newInstance(ctx);
            } else {
              // With a null ctx the object itself is passed as the constructor argument, so it
              // must be a Context such as an activity, or newInstance fails and is logged.
              action = (GBaseAction) constructor.newInstance(obj);
            }
            field.setAccessible(true);
            field.set(obj, action);

            // The field is already assigned here, so if the object has no public
            // setAction(GBaseAction) only the injection callback is lost and the error is logged.
            Method m = obj.getClass().getMethod("setAction", GBaseAction.class);
            m.invoke(obj, action);
          } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
          }
        }
      }
    }
  }

  /**
   * 初始化 activity 对象
   *
   * @param context activity
   */
  public static void initAll(Activity context) {
    ViewFinder finder = new ViewFinder(context);
    // Content view goes first because initView searches for views inside the installed layout.
    initContentView(context, finder);
    initView(context, finder);
  }

  /**
   * 初始化 activity contentView
   *
   * @param obj obj
   * @param finder finder
   */
  public static void initContentView(Object obj, ViewFinder finder) {
    Class<?> type = obj.getClass();
    GContentView contentView = type.getAnnotation(GContentView.class);

    Method m;
    try {
      // getMethod also finds an inherited public setContentView; if there is none, the Throwable
      // is logged and no layout is set.
      m = type.getMethod("setContentView", int.class);
      if (contentView == null) {
        // Without the annotation, the layout name is the simple class name passed through
        // underscoreName plus "_layout", resolved in the application's package.
        String view_name = OtherUtil.underscoreName(type.getSimpleName()) + "_layout";
        int viewId = finder.getContext()
            .getResources()
            .getIdentifier(view_name, "layout", GHApplication.getInstance().getPackageName());
        m.invoke(obj, viewId);
      } else if (contentView.value() != 0) {
        m.invoke(obj, contentView.value());
      } else {
        // 查找layout id
        int viewId = finder.getContext()
            .getResources()
            .getIdentifier(contentView.name(), contentView.type(),
                finder.getContext().getPackageName());
        m.invoke(obj, viewId);
      }
    } catch (Throwable e) {
      LogUtil.e(e.getMessage(), e);
    }
  }

  /**
   * 初始化 view
   *
   * @param obj obj
   * @param finder finder
   */
  public static void initView(Object obj, ViewFinder finder) {
    Class<?> type = obj.getClass();
    Field[] fields = type.getDeclaredFields();
    if (fields != null && fields.length > 0) {
      for (Field field : fields) {
        Class<?> fieldType = field.getType();
        // The View check runs first, so a field is treated as an action only when its type is not
        // a View.
        if (View.class.isAssignableFrom(fieldType)) {
          // 将初始化找到的view对象设置到当前类对应字段上。
          try {
            // 查找前先查找注解
            GView viewInject = field.getAnnotation(GView.class);
            View view = null;
            if (viewInject != null) {
              // The numeric id wins over name and type and is paired with parentId.
              if (viewInject.value() != 0) {
                // 设置id优先
                view = finder.findViewById(viewInject.value(), viewInject.parentId());
              } else {
                // 根据名称类型查
                view = finder.findViewById(viewInject.name(), viewInject.type());
              }
            } else {
              // 如果没有注解，则默认用字段名称去查name为 id 的控件
              view = finder.findViewById(field.getName(), "id");
            }

            // A null lookup leaves the field's current value untouched.
            if (view != null) {
              field.setAccessible(true);
              field.set(obj, view);
            }
          } catch (Throwable e) {
            LogUtil.e(e.getMessage(), e);
          }
        } else if (GHBaseActionV2.class.isAssignableFrom(fieldType)) {
          // 处理action
          // 非自定义初始化方法时才需初始化action
          if (field.getAnnotation(GActionNotInit.class) == null) {
            try {
              Constructor<?> constructor = fieldType.getConstructor(Context.class);
              GHBaseActionV2 action;
              // The application context is passed rather than the finder's context itself.
              if (finder.getContext() != null) {
                action = (GHBaseActionV2) constructor.newInstance(finder.getContext().getApplicationContext());
              } else {
                action = (GHBaseActionV2) constructor.newInstance(obj);
              }
              field.setAccessible(true);
              field.set(obj, action);

              Method m = null;
              try {
                // A missing setAction(GHBaseActionV2) is caught here so the already-set field is
                // kept and processing continues.
                m = type.getMethod("setAction", GHBaseActionV2.class);
              } catch (Exception e) {
                LogUtil.e("no setAction method");
              }

              if (m != null) {
                m.invoke(obj, action);
              }
            } catch (Exception e) {
              LogUtil.e(e.getMessage(), e);
            }
          }
        }
      }
    }
  }
}
