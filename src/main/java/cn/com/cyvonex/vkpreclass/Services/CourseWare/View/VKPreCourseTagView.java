/*
 * Builds a row of course tags from two overlaid layers: a normal layer of VKPreCourseTagItemView
 * children and, above it, a selected layer of VKPreCourseSelectedTagItemView children. Each
 * addTagItem call adds one child to each layer, so both layers share the same indices. A tap on a
 * normal item reaches onTagClick, which passes the index to the presenter, and setTagSelected then
 * updates the children at that index in both layers. setPresenter must be called before any tag is
 * tapped, because onTagClick uses the presenter without a null check.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

public class VKPreCourseTagView extends RelativeLayout implements VKPreCourseTagItemView.onTagSelectCallback ,IVKPreCourseTagView {
    private RelativeLayout rl_tag_normal;
    private RelativeLayout rl_tag_selected;
    private Context context;
    private IVKPreCourseWarePresenter presenter;
    public VKPreCourseTagView(Context context) {
        super(context);
        this.context = context;
         init();
    }

    private void init(){
        rl_tag_normal = new RelativeLayout(context);
        rl_tag_selected = new RelativeLayout(context);
        // The selected layer is added second, so it draws on top of the normal layer at the same
        // size.
        addView(rl_tag_normal,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(rl_tag_selected,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }


    @Override
    public void addTagItem(String title,String tagSelected,String code,boolean isStart,boolean isEnd) {
        VKPreCourseTagItemView itemView = new VKPreCourseTagItemView(context);
        VKPreCourseSelectedTagItemView itemSelectedView = new VKPreCourseSelectedTagItemView(context);

        itemSelectedView.setTagInfo(tagSelected,code,isStart,isEnd);
        itemView.setTagInfo(title,code,isStart,isEnd);

        itemView.setSelectCallback(this);
        // The new tag's index is the number of normal items already added. The selected layer
        // always has the same count because both layers are filled together.
        int currPosition = rl_tag_normal.getChildCount();

        //蓝色背景layoutParam
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Each tag moves 150dp right per position, so the tag at position 2 gets a 300dp left
        // margin.
        lp.leftMargin = currPosition * DisplayUtils.dip2px(context,150);

        //白色字母layoutParam 反转两个字符的界限
        LayoutParams llp =new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Position 0 keeps a zero margin instead of going 18dp past the left edge.
        if(currPosition == 0){
            llp.leftMargin = 0;
        }else {
            // The selected item starts 18dp left of its own tag so it overlaps the previous one.
            // For position 2 that is 300dp minus 18dp, or 282dp.
            llp.leftMargin = currPosition * DisplayUtils.dip2px(context,150) - DisplayUtils.dip2px(context,18);
        }

        //加入蓝色背景和白色字母
        rl_tag_normal.addView(itemView,lp);
        rl_tag_selected.addView(itemSelectedView,llp);

    }

    @Override
    public void clearView() {
        if(rl_tag_selected != null){
            rl_tag_selected.removeAllViews();
        }
        if(rl_tag_normal != null){
            rl_tag_normal.removeAllViews();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clearView empties both layers, then removeAllViews detaches the layers themselves from
        // this view.
        clearView();
        removeAllViews();
    }

    @Override
    public void onTagClick(int index) {
        // presenter stays null until setPresenter is called.
        presenter.showPreResource(index);
    }

    @Override
    public void setTagSelected(int index) {
        // The loop bound comes from the selected layer, and the same i indexes the normal layer,
        // which relies on both layers having equal counts.
        for (int i=0;i<rl_tag_selected.getChildCount();i++){
            // The type test reads the child at index, not at i. When index is outside the layer,
            // getChildAt returns null, the test fails, and no child changes state.
            if( rl_tag_selected.getChildAt(index) instanceof VKPreCourseSelectedTagItemView){
                if(i == index){
                    ((VKPreCourseSelectedTagItemView)rl_tag_selected.getChildAt(i)).setSelectState(true);
                }else {
                    ((VKPreCourseSelectedTagItemView)rl_tag_selected.getChildAt(i)).setSelectState(false);
                }
            }

            if(rl_tag_normal.getChildAt(index) instanceof VKPreCourseTagItemView){
                // Selecting i also lights normal item i-1, because the selected overlay covers the
                // boundary between the two. Selecting 2 lights items 1 and 2. The loop runs
                // upward, so item 1 is first cleared at i=1 and then set again at i=2.
                if(i == index){
                    ((VKPreCourseTagItemView)rl_tag_normal.getChildAt(i)).setSelectState(true);
                    //反转两个字母的界限 高亮两个字母
                    if(i > 0){
                        ((VKPreCourseTagItemView)rl_tag_normal.getChildAt(i-1)).setSelectState(true);
                    }

                }else {
                    ((VKPreCourseTagItemView)rl_tag_normal.getChildAt(i)).setSelectState(false);
                }
            }
        }
    }

    @Override
    public void setPresenter(IVKPreCourseWarePresenter presenter) {
        this.presenter = presenter;
    }

    public VKPreCourseTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreCourseTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
}
