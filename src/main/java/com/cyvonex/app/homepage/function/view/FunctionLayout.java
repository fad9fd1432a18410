/*
 * Hosts one of two grid variants and switches between them on each setData call. With isNew true,
 * the older grid is hidden, and the newer grid is created once, re-attached if detached, and
 * filled. With isNew false, the newer grid is hidden and the older one is shown and filled. The
 * student's status decides whether the newer grid appears at all: for "unpaid" it is detached and
 * nothing is shown.
 */
package com.cyvonex.app.homepage.function.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyvonex.app.homepage.function.data.FunctionInfo;
import com.cyvonex.app.user.manager.UserManager;

import java.util.List;

public class FunctionLayout extends FrameLayout {
    private FunctionListView functionListView;
    private NewFunctionListView newFunctionListView;
    private Context mContext;

    public FunctionLayout(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public FunctionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FunctionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    public void setData(List<FunctionInfo> list, boolean isNew, String studentId) {
        if (isNew) {
            if (functionListView != null) {
                functionListView.setVisibility(GONE);
            }
            // The older grid is already hidden at this point, so an unpaid student sees neither
            // grid. The newer grid is detached but its reference is kept, so a later paid call
            // reuses it and the getParent check adds it back.
            if (UserManager.getInstance(mContext).getStudentStatus(studentId).equals("unpaid")) {
                if (newFunctionListView != null) {
                    removeView(newFunctionListView);
                }
                return;
            }
            if (newFunctionListView == null) {
                newFunctionListView = new NewFunctionListView(getContext());
            } else {
                newFunctionListView.setVisibility(VISIBLE);
            }
            if (newFunctionListView.getParent() == null) {
                addView(newFunctionListView);
            }
            newFunctionListView.setData(list);
            newFunctionListView.setStudentId(studentId);
        } else {
            if (newFunctionListView != null) {
                newFunctionListView.setVisibility(GONE);
            }
            // The older grid is added only when it is created and is never removed, so later calls
            // only toggle its visibility.
            if (functionListView == null) {
                functionListView = new FunctionListView(getContext());
                addView(functionListView);
            } else {
                functionListView.setVisibility(VISIBLE);
            }
            functionListView.setData(list);
            functionListView.setStudentId(studentId);
        }
    }

}
