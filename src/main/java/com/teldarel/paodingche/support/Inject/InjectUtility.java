package com.teldarel.paodingche.support.Inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills the fields marked with ViewInject (this package's, or the older
 * support.inject.ViewInject) with the views of a layout, and wires the click methods they name.
 */
public final class InjectUtility {

    private InjectUtility() {
    }

    /**
     * Injects the fields of an activity from its content view.
     */
    public static void initInjectedView(Activity activity) {
        initInjectedView(activity, activity.getWindow().getDecorView());
    }

    /**
     * Injects the fields of target (and of its superclasses up to the framework's) from the views
     * under root. A field whose view is missing keeps its value.
     */
    public static void initInjectedView(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        for (Class<?> type = target.getClass(); type != null && !isFramework(type);
             type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int id;
                String click = "";
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    id = inject.id();
                    click = inject.click();
                } else {
                    com.teldarel.paodingche.support.inject.ViewInject old =
                            field.getAnnotation(com.teldarel.paodingche.support.inject.ViewInject.class);
                    if (old == null) {
                        continue;
                    }
                    id = old.id();
                }
                View view = root.findViewById(id);
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("Cannot inject " + field, e);
                }
                if (click != null && click.length() > 0) {
                    view.setOnClickListener(new MethodClick(target, click));
                }
            }
        }
    }

    private static boolean isFramework(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    /**
     * Calls target's public method name(View) on a click.
     */
    private static final class MethodClick implements View.OnClickListener {
        private final Object target;
        private final String name;
        private Method method;

        MethodClick(Object target, String name) {
            this.target = target;
            this.name = name;
        }

        @Override
        public void onClick(View v) {
            try {
                if (method == null) {
                    method = target.getClass().getMethod(name, View.class);
                    method.setAccessible(true);
                }
                method.invoke(target, v);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                throw new IllegalStateException("No public method " + name + "(View) in "
                        + target.getClass().getName(), e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
