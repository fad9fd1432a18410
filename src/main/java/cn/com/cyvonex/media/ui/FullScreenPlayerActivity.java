/*
 * Full-screen video activity opened through the route path below. business injects the routed
 * extras, and init then sets up the FullScreenPlayer from the layout and starts playback. The
 * lifecycle is forwarded to the player: pause and resume follow onPause and onResume, and the
 * videos are released in onDestroy.
 */
package cn.com.cyvonex.media.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.net.http.MediaNetUtils;
import cn.com.cyvonex.media.player.FullScreenPlayer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.OnClickAudioListener;

import router.core.base.inject.RouterHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

@Route(path = "/common/avpalerviewcontroller")
public class FullScreenPlayerActivity extends BaseActivity {
    
    public FullScreenPlayer videoPlayer;
    @Autowired
    public String link;
    @Autowired
    public long serialNumber;
    @Autowired
    public String title;
    @Autowired
    public int type;
    @Autowired
    public long videoId;
    @Autowired
    public String vkanimation;
    
    @Override
    public int setLayoutRes() {
        return R.layout.activity_fullscreen_play;
    }
    
    @Override
    public void business() {
        // Injection has to come before init, which reads link, type and videoId.
        RouterHelper.getInstance().inject(this);
        init();
    }
    
    @NotNull
    @Override
    public IView getIView() {
        return null;
    }
    
    private void init() {
        Intent intent = getIntent();
        // This local title shadows the injected field, so the player gets the extra_title value,
        // which may be null.
        String title = intent.getStringExtra("extra_title");
        String url = intent.getStringExtra("extra_url");
        // Falls back to the injected link when extra_url is null or empty.
        if (TextUtils.isEmpty(url)) {
            url = link;
        }
        videoPlayer = (FullScreenPlayer) findViewById(R.id.video_player);
        videoPlayer.setUp(url, true, title);
        // 不显示全屏按钮
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View v) {
                FullScreenPlayerActivity.this.onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();
        // setShowType is a static call, so this setting is not tied to this player instance.
        GSYVideoType.setShowType(0);
        // A nonzero type records the video as seen by its id, turned into a string. Type 0, the
        // default when no extra is given, skips the call.
        if (type!=0) {
            MediaNetUtils.saveSeenStatus(this,String.valueOf(videoId));
        }
    }
    
    @Override
    public void onBackPressed() {
        // Detaches the player's callback before super finishes the back navigation.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.releaseVideos();
    }
    
    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> clickViewArray) {
        return clickViewArray;
    }

    @Override
    public void handleView() {
    }
}
