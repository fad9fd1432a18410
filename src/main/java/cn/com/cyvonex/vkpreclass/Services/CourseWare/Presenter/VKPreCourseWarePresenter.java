/*
 * Turns resource beans into entries in a resource view and a matching tag strip, and tracks which
 * entry is shown. setView, setTagView, setRoomPresenter and setCourseWareService store the
 * collaborators first; the two view setters also register this presenter on each view.
 * setPreResource then adds a resource and a tag for each usable item, showPreResource switches
 * both views to one position, and clear resets state so a new list can load. Window, lifecycle and
 * video-complete calls are relayed to the room presenter, the view or the service.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter;

import android.view.View;

import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.Service.IVKPreCourseWareService;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseTagView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseView;
import cn.com.cyvonex.vkpreclass.bean.PreResourceBean;
import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;

import java.util.ArrayList;

public class VKPreCourseWarePresenter implements IVKPreCourseWarePresenter {

    private IVKPreCourseTagView tagView;
    private IVKPreCourseView courseView;
    private IVKPreCourseWareService service;
    /**
     * Position now shown; -1 means none, so the first showPreResource call with any non-negative
     * index goes through.
     */
    private int courseIndex = -1;
    private IVKPreClassPresenter vkPrePresenter;
    private ArrayList<PreResourceBean> preResourceBeans;

    /**
     * Needs a non-null list and both views set, since each usable item is pushed into courseView
     * and tagView at once. Only indexes 0 to 3 are read, and the first loop finds the last usable
     * one. Example: [VIDEO with video, HTML with null html, DOCUMENT with document] gives last 2;
     * the video is added with isFirst true, the HTML is skipped, and the document is added with
     * isLast true. A single usable item gets both flags.
     */
    @Override
    public void setPreResource(ArrayList<PreResourceBean> preResourceBeans) {
        // A non-empty list already loaded wins; later calls are ignored until this field is
        // replaced or clear resets it.
        if (this.preResourceBeans != null && this.preResourceBeans.size() > 0) {
            return;
        }
        this.preResourceBeans = preResourceBeans;
        boolean isFirst = false;
        boolean isLast = false;
        boolean tagged = false;
        int last = -1;
        for (int i = 0; i < 4 && i < preResourceBeans.size(); i++) {
            if (hasResource(preResourceBeans.get(i))) {
                last = i;
            }
        }
        for (int i = 0; i < 4; i++) {
            if (i < preResourceBeans.size() && hasResource(preResourceBeans.get(i))) {
                addResource(preResourceBeans.get(i));
                isFirst = !tagged;
                tagged = true;
                // Last is the last item among the first four that adds a resource.
                isLast = i == last;
                addTag(preResourceBeans.get(i), isFirst, isLast);
            }
        }
    }

    /**
     * Usable means the payload for the type string is non-null, and unknown types are unusable.
     * getType must not return null, since a switch on a null String throws.
     */
    private boolean hasResource(PreResourceBean preResourceBean) {
        switch (preResourceBean.getType()) {
            case "VIDEO":
                return preResourceBean.getVideo() != null;
            case "HTML":
                return preResourceBean.getHtml() != null;
            case "DOCUMENT":
                return preResourceBean.getDocument() != null;
            default:
                return false;
        }
    }

    private void addResource(PreResourceBean preResourceBean) {
        // Any other type, or a null payload for its type, adds no resource; such items get no tag
        // either, so tag positions match resource positions.
        switch (preResourceBean.getType()) {
            case "VIDEO":
                if (preResourceBean.getVideo() != null) {
                    DataStatisHelper.trackAddVideo("resource", preResourceBean.getVideo().getUrl());
                    courseView.addVideoInfo(preResourceBean.getVideo().getUrl(),
                            preResourceBean.getVideo().getPreviewImageUrl(),
                            preResourceBean.getVideo().getVideoId(),
                            preResourceBean.getVideo().isReceiveStone());
                }
                break;
            case "HTML":
                if (preResourceBean.getHtml() != null) {
                    DataStatisHelper.trackAddHtml("resource", preResourceBean.getHtml().getUrl());
                    courseView.addHtmlUrl(preResourceBean.getHtml().getUrl());
                }
                break;
            case "DOCUMENT":
                if (preResourceBean.getDocument() != null) {
                    // Type 0 uses the image URL list of the first dbycoursewareUrl entry, and any
                    // other value uses the first editorPreviewUrl entry, so the chosen list must
                    // not be empty.
                    if (preResourceBean.getDocument().getPreviewDocType() == 0) {
                        DataStatisHelper.trackAddStaticCourse("resource", preResourceBean.getDocument().getDbycoursewareUrl().get(0).getMainStatic3Urls().toString());
                        courseView.addStaticCourseUrl(preResourceBean.getDocument().getDbycoursewareUrl().get(0).getMainStatic3Urls());
                    } else {
                        DataStatisHelper.trackAddHtml("resource", preResourceBean.getDocument().getEditorPreviewUrl().get(0));
                        courseView.addDynamicUrl(preResourceBean.getDocument().getEditorPreviewUrl().get(0));
                    }
                }
                break;
        }
    }

    private void addTag(PreResourceBean preResourceBean, boolean isFirst, boolean isLast) {
        tagView.addTagItem(preResourceBean.getIcon(), preResourceBean.getIconSelect(), preResourceBean.getTitle(), isFirst, isLast);
    }

    /**
     * Nulling the list lets the next setPreResource load again, and courseIndex -1 lets the next
     * showPreResource run for any index.
     */
    @Override
    public void clear() {
        courseIndex = -1;
        preResourceBeans = null;
        courseView.clearView();
        tagView.clearView();
    }

    @Override
    public void setCourseWareService(IVKPreCourseWareService service) {
        this.service = service;
    }

    /**
     * Needs setRoomPresenter first. Reselecting the shown index does nothing, so repeat taps are
     * neither tracked nor reported. The same index goes to both views, which only received entries
     * for usable items, so a skipped bean has no entry.
     */
    @Override
    public void showPreResource(int index) {
        if (courseIndex == index) {
            return;
        }
        DataStatisHelper.trackChangeTab("state", "" + index);
        vkPrePresenter.onTabChange();
        courseIndex = index;
        courseView.showResource(courseIndex);
        tagView.setTagSelected(courseIndex);
    }

    /**
     * Links both ways so the view can call back into this presenter.
     */
    @Override
    public void setView(IVKPreCourseView courseView) {
        this.courseView = courseView;
        courseView.setPresenter(this);
    }

    @Override
    public IVKPreCourseView getView() {
        return courseView;
    }

    @Override
    public void setTagView(IVKPreCourseTagView tagView) {
        this.tagView = tagView;
        this.tagView.setPresenter(this);
    }

    @Override
    public void setRoomPresenter(IVKPreClassPresenter roomPresenter) {
        this.vkPrePresenter = roomPresenter;
    }

    @Override
    public void setCourseMode() {
        vkPrePresenter.setCourseMode();
    }

    @Override
    public void setVideoMode() {
        vkPrePresenter.setVideoMode();
    }

    /**
     * The on* window calls go up to the room presenter, while the set* calls below act on the
     * course view.
     */
    @Override
    public void onFullWindowMode(View decorView) {
        vkPrePresenter.onFullWindowMode(decorView);
    }

    @Override
    public void onNormalWindowMode() {
        vkPrePresenter.onNormalWindowMode();
    }

    @Override
    public void setFullWindowMode() {
        courseView.setFullWindowMode();
    }

    @Override
    public void setNormalWindowMode(View decorView) {
        courseView.setNormalWindowMode(decorView);
    }

    @Override
    public void onError(int isCompleteVideo) {
    }

    @Override
    public void setCourseHardwareMode(boolean isHardwareAccelerated) {

    }

    /**
     * Passes the current position, which is -1 before any resource is shown or after clear.
     */
    @Override
    public void onPause() {
        courseView.videoStop(courseIndex);
    }

    @Override
    public void onResume() {
        courseView.videoResume(courseIndex);
    }

    @Override
    public void onVideoComplete(String videoId) {
        service.onVideoComplete(videoId);
    }
}
