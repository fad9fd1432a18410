/*
 * Test screen that drives an in-class media controller from buttons and prints every callback into
 * an on-screen log. business runs init, which creates the log printer, sets the H5MediaView to the
 * in-class type with a callback and the index view, and fills two URLs for preload and selection.
 * The handlers read numbers and URLs from EditTexts, or parse fixed JSON arrays into Media lists
 * for the rp calls.
 */
package cn.com.cyvonex.h5media.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.cyvonex.h5media.bean.Media;
import cn.com.cyvonex.h5media.fragment.H5MediaView;
import cn.com.cyvonex.h5media.player.EmptyPlayer;
import cn.com.cyvonex.h5media.protocol.IClassControl;
import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.utils.PrintUtils;

import com.alibaba.fastjson.JSON;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.ToastHelper;

import media.sdk.base.classroom.h5.ClassCallbackAdapter;
import media.sdk.base.util.log.Logger2;

import support.route.core.launcher.RouterHelper;
import support.video.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Test screen for the in-class media control; button handlers reach classControl, which stays null
 * until canControl is called back, so until then they do nothing.
 */
public class SplashPlayerActivity extends BaseActivity {

    /**
     * Set up in init; onDestroy forwards to its onDestroy.
     */
    public H5MediaView mediaView;
    /**
     * Used by audioSetUrl and setUrl; a non-empty entry in the audio URL box replaces it.
     */
    public String mediaUrl;
    /**
     * Written only through setClassControl from the callback's canControl.
     */
    public IClassControl classControl;
    /**
     * Two entries, used by preload, cancel-preload and getSelectedUrl. Entry 0 is also the
     * fallback for a bad index.
     */
    public String[] mediaUrls;
    public EditText indexInput;
    public EditText seekInput;
    public PrintUtils printer;

    private void init() {
        mediaUrl = getIntent().getStringExtra("extra_url");
        mediaUrl = "https://media.example/class/vft/c431b45c448e4d15bfc536334d2a34f9.mp4";
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }

        // All callback output goes to this TextView through printer.
        TextView log = findViewById(R.id.class_control_log);
        printer = new PrintUtils(log);

        mediaView = findViewById(R.id.fragment_wrapper);
        // The in-class type builds InClassControl, which receives indexView as its message view.
        mediaView.setType(H5MediaView.TYPE_SY_IN_CLASS, new ClassCallbackImpl(),findViewById(R.id.indexView));

        mediaUrls = new String[2];
        mediaUrls[0] = "https://media.example/class/vft/c431b45c448e4d15bfc536334d2a34f9.mp4";
        mediaUrls[1] = "https://media.example/qc/class/vft/f602eb2de36b4218ae55b4d3d4f5bbab.mp4";

        // Read by getSelectedUrl and getSeekValue for prepareMedia and playMedia.
        indexInput =findViewById(R.id.index);
        seekInput =findViewById(R.id.seek);

    }

    public void audioCancel(View view) {
        if (classControl == null) {
            return;
        }
        classControl.audioCancel();
    }

    /**
     * Empty input keeps the previous mediaUrl, so a later setUrl also sends whatever this last
     * stored.
     */
    public void audioSetUrl(View view) {
        if (classControl == null) {
            return;
        }
        EditText editText = findViewById(R.id.audio_set_url);
        String inputUrl = editText.getText().toString();
        if (!TextUtils.isEmpty(inputUrl)) {
            mediaUrl = inputUrl;
        }

        // The checkbox state is passed as autoPlay.
        CheckBox checkBox = findViewById(R.id.audio_play);
        classControl.audioSetUrl(mediaUrl,checkBox.isChecked());
    }

    /**
     * Parses the seek box as int and widens it to long. Empty, non-numeric or out-of-int-range
     * text gives 0, while negative numbers pass through. Example: "15" gives 15.
     */
    public long getSeekValue(){
        long seek = 0;
        try {
            seek = Integer.parseInt(seekInput.getText().toString());
        }catch (Exception e){
            seek = 0;
        }

        return seek;
    }

    @Override
    public void business() {
        RouterHelper.getInstance().inject(this);
        init();

    }

    @Override
    public int setLayoutRes() {
        return R.layout.activity_splash_play;
    }

    @NotNull
    @Override
    public IView getIView() {
        return null;
    }

    @Override
    public void handleView() {

    }

    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> arrayList) {
        return arrayList;
    }

    public void cancel(View view) {
        if (classControl == null) {
            return;
        }
        classControl.cancel();
    }

    public void cancelPreloadMedias(View view) {
        if (classControl == null) {
            return;
        }
        classControl.cancelPreloadMedias(mediaUrls);
    }

    /**
     * Clears the default video cache and works whether or not classControl is set.
     */
    public void clear(View view) {
        CacheManager.instance().clearAllDefaultCache(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaView.onDestroy();
    }

    public void pause(View view) {
        if (classControl == null) {
            return;
        }
        classControl.pause();
    }

    public void play(View view) {
        if (classControl == null) {
            return;
        }
        classControl.play();
    }

    public void playMedia(View view) {
        if (classControl == null) {
            return;
        }
        // getSelectedUrl picks the URL by the index box, and getSeekValue gives the time.
        classControl.playMedia(getSelectedUrl(),getSeekValue());
    }

    public void preloadMedias(View view) {
        if (classControl == null) {
            return;
        }
        // Sends both mediaUrls at once; cancelPreloadMedias sends the same array.
        classControl.preloadMedias(mediaUrls);
    }

    public void prepareMedia(View view) {
        if (classControl == null) {
            return;
        }
        // Same inputs as playMedia but only prepares.
        classControl.prepareMedia(getSelectedUrl(),getSeekValue());
    }

    public void rate(View view) {
        if (classControl == null) {
            return;
        }
        EditText editText = findViewById(R.id.rate_value);
        // -1 marks "no valid input"; both a parse failure and a negative number end at the toast.
        float rate = -1;
        try {
            rate = Float.valueOf(editText.getText().toString());
        }catch (Exception e){
            rate = -1;
        }

        // 0 is accepted and sent. Example: "1.5" sends 1.5, while "abc" or "-2" only shows the
        // toast.
        if (rate < 0){
            ToastHelper.showShort(this,"请输入rate");
            return;
        }
        classControl.rate(rate);
    }

    public void reset(View view) {
        if (classControl == null) {
            return;
        }
        classControl.reset();
    }

    public void rpCreateMedia(View view) {
        if (classControl == null) {
            return;
        }
        List<Media> medias = null;
        try {
            // Four Media entries with mid 1 to 4. Each has a config holding a rect, zIndex, fill
            // mode, background colour, animation and corner radius, and only mid 1 has a
            // background image.
            String mediaJson = "[{\"mid\":1,\"type\":1,\"config\":{\"rect\":{\"x\":480,\"y\":500,\"w\":100,\"h\":80},\"zIndex\":1,\"fillMode\":0,\"bgColor\":\"#ff0000\",\"bgImage\":\"http://203.0.113.105image/a.jpg\",\"animation\":{\"enable\":1,\"duration\":0.25},\"corner\":8}},{\"mid\":2,\"type\":0,\"config\":{\"rect\":{\"x\":480,\"y\":80,\"w\":100,\"h\":80},\"zIndex\":-2,\"fillMode\":0,\"bgColor\":\"#00ff00\",\"animation\":{\"enable\":1,\"duration\":0.25},\"corner\":8}},{\"mid\":3,\"type\":1,\"config\":{\"rect\":{\"x\":480,\"y\":150,\"w\":100,\"h\":80},\"zIndex\":-3,\"fillMode\":0,\"bgColor\":\"#0000ff\",\"animation\":{\"enable\":1,\"duration\":0.25},\"corner\":8}},{\"mid\":4,\"type\":1,\"config\":{\"rect\":{\"x\":480,\"y\":250,\"w\":100,\"h\":80},\"zIndex\":5,\"bgColor\":\"#0000ff\",\"fillMode\":0,\"animation\":{\"enable\":1,\"duration\":0.25},\"corner\":8}}]";
            medias = JSON.parseArray(mediaJson, Media.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached even when parsing failed, in which case medias is null.
        classControl.rpCreateMedia(medias);
    }

    public void rpCreateMedia2(View view) {
        if (classControl == null) {
            return;
        }
        List<Media> medias = null;
        try {
            // Same as rpCreateMedia except that mid 4's zIndex is -6 here instead of 5.
            String mediaJson = "[{\"mid\":1,\"type\":1,\"config\":{\"rect\":{\"x\":480,\"y\":500,\"w\":100,\"h\":80},\"zIndex\":1,\"fillMode\":0,\"bgColor\":\"#ff0000\",\"bgImage\":\"http://203.0.113.105image/a.jpg\",\"animation\":{\"enable\":1,\"duration\":0.25},\"corner\":8}},{\"mid\":2,\"type\":0,\"config\":{\"rect\":{\"x\":480,\"y\":80,\"w\":100,\"h\":80},\"zIndex\":-2,\"fillMode\":0,\"bgColor\":\"#00ff00\",\"animation\":{\"enable\":1,\"duration\":0.25},\"corner\":8}},{\"mid\":3,\"type\":1,\"config\":{\"rect\":{\"x\":480,\"y\":150,\"w\":100,\"h\":80},\"zIndex\":-3,\"fillMode\":0,\"bgColor\":\"#0000ff\",\"animation\":{\"enable\":1,\"duration\":0.25},\"corner\":8}},{\"mid\":4,\"type\":1,\"config\":{\"rect\":{\"x\":480,\"y\":250,\"w\":100,\"h\":80},\"zIndex\":-6,\"bgColor\":\"#0000ff\",\"fillMode\":0,\"animation\":{\"enable\":1,\"duration\":0.25},\"corner\":8}}]";
            medias = JSON.parseArray(mediaJson, Media.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        classControl.rpCreateMedia(medias);
    }

    public void rpPlayMedia(View view) {
        if (classControl == null) {
            return;
        }
        List<Media> medias = null;
        try {
            // Gives mids 1 to 4 one URL each, all with time 0; mids 2 and 4 share the same URL.
            String mediaJson = "[{\"mid\":1,\"url\":\"https://media.example/class/video/pre/238f39165aab4da6b9d0212045b78aaa.mp4\",\"time\":0},{\"mid\":2,\"url\":\"https://media.example/class/video/pre/442499cd6a9343d0b1d84167fd7ce656.mp4\",\"time\":0},{\"mid\":3,\"url\":\"https://media.example/class/video/pre/117e975b3c4d4c2a84446bfbb2c8d014.mp4\",\"time\":0},{\"mid\":4,\"url\":\"https://media.example/class/video/pre/442499cd6a9343d0b1d84167fd7ce656.mp4\",\"time\":0}]";
            medias = JSON.parseArray(mediaJson, Media.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        classControl.rpPlayMedias(medias);
    }

    public void rpPrepareMedia(View view) {
        if (classControl == null) {
            return;
        }
        List<Media> medias = null;
        try {
            // Prepares only mid 1, starting at time 20.
            String mediaJson = "[{\"mid\":1,\"url\":\"https://media.example/class/video/pre/238f39165aab4da6b9d0212045b78aaa.mp4\",\"time\":20}]";
            medias = JSON.parseArray(mediaJson, Media.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        classControl.rpPrepareMedias(medias);
    }

    public void seek(View view) {
        if (classControl == null) {
            return;
        }
        EditText editText = findViewById(R.id.seek_value);
        // -1 marks invalid input, the same way rate does.
        Long seek = -1l;
        try {
            seek = Long.valueOf(editText.getText().toString());
        }catch (Exception e){
            seek = -1l;
        }

        // 0 is accepted. Example: "30" seeks to 30.0 seconds, while an empty box shows the toast.
        if (seek < 0){
            ToastHelper.showShort(this,"请输入seek");
            return;
        }
        classControl.seek(seek);
    }

    public void setUrl(View view) {
        if (classControl == null) {
            return;
        }
        // Sends mediaUrl, which audioSetUrl may have replaced.
        classControl.setUrl(mediaUrl);
    }


    /**
     * Unparsable, negative or too-large input falls back to index 0. Example: "1" gives the second
     * URL, and "5" or "x" gives the first.
     */
    public String getSelectedUrl(){
        int index = 0;
        try {
            index = Integer.parseInt(indexInput.getText().toString());
        }catch (Exception e){
            index = 0;
        }

        if(index >= 0 && mediaUrls.length>index){
          return mediaUrls[index];
        }
        return mediaUrls[0];
    }


    /**
     * Callback handed to the media view in init. Each override here logs under EmptyPlayer's tag
     * and echoes to the screen log, except updateAudioTime, which does nothing, and canControl,
     * which stores the controller. Methods not overridden keep ClassCallbackAdapter's behaviour.
     */
    class ClassCallbackImpl extends ClassCallbackAdapter {
        @Override
        public void updateAudioTime(float currentTime) {
        }

        @Override
        public void updateTime(float currentTime) {
            printer.print("currentTime:"+currentTime);
        }

        @Override
        public void updateAudioStatus(int status) {
            // Codes map to 1 Ready, 2 Loading, 3 Playing, 4 Paused, 5 Finished, 6 Error and -1
            // UnKnow; any other code prints default.
            switch (status){
            case 5:
                Logger2.debug(EmptyPlayer.TAG,"Audio ClassStatus.Finished");
                printer.print("Audio ClassStatus.Finished");
                break;
            case 2:
                Logger2.debug(EmptyPlayer.TAG,"Audio ClassStatus.Loading");
                printer.print("Audio ClassStatus.Loading");
                break;
            case 6:
                Logger2.debug(EmptyPlayer.TAG,"Audio ClassStatus.Error");
                printer.print("Audio ClassStatus.Error");
                break;
            case 4:
                Logger2.debug(EmptyPlayer.TAG,"Audio ClassStatus.Paused");
                printer.print("Audio ClassStatus.Paused");
                break;
            case 3:
                Logger2.debug(EmptyPlayer.TAG,"Audio ClassStatus.Playing");
                printer.print("Audio ClassStatus.Playing");
                break;
            case 1:
                Logger2.debug(EmptyPlayer.TAG,"Audio ClassStatus.Ready");
                printer.print("Audio ClassStatus.Ready");
                break;
            case -1:
                Logger2.debug(EmptyPlayer.TAG,"Audio ClassStatus.UnKnow");
                printer.print("Audio ClassStatus.UnKnow");
                break;
            default:
                Logger2.debug(EmptyPlayer.TAG,"Audio ClassStatus.default");
                printer.print("Audio ClassStatus.default");
                break;
            }
        }

        @Override
        public void updateVideoStatus(int status) {
            // Same code mapping as updateAudioStatus, without the Audio prefix.
            switch (status){
                case 5:
                    Logger2.debug(EmptyPlayer.TAG,"ClassStatus.Finished");
                    printer.print("ClassStatus.Finished");
                    break;
                case 2:
                    Logger2.debug(EmptyPlayer.TAG,"ClassStatus.Loading");
                    printer.print("ClassStatus.Loading");
                    break;
                case 6:
                    Logger2.debug(EmptyPlayer.TAG,"ClassStatus.Error");
                    printer.print("ClassStatus.Error");
                    break;
                case 4:
                    Logger2.debug(EmptyPlayer.TAG,"ClassStatus.Paused");
                    printer.print("ClassStatus.Paused");
                    break;
                case 3:
                    Logger2.debug(EmptyPlayer.TAG,"ClassStatus.Playing");
                    printer.print("ClassStatus.Playing");
                    break;
                case 1:
                    Logger2.debug(EmptyPlayer.TAG,"ClassStatus.Ready");
                    printer.print("ClassStatus.Ready");
                    break;
                case -1:
                    Logger2.debug(EmptyPlayer.TAG,"ClassStatus.UnKnow");
                    printer.print("ClassStatus.UnKnow");
                    break;
                default:
                    Logger2.debug(EmptyPlayer.TAG,"ClassStatus.default");
                    printer.print("ClassStatus.default");
                    break;
            }
        }

        @Override
        public void updateMediaStatus(int status, String mid) {
            // Prints the raw status code and the mid.
            Logger2.debug(EmptyPlayer.TAG,"updateVideoStatus:"+status+"  url:"+mid);
            printer.print("updateVideoStatus:"+status+"  url:"+mid);
        }

        @Override
        public void updateMediaTime(double rate, double currentTime, String mid) {

            // Only rate and mid are printed; currentTime is not.
            Logger2.debug(EmptyPlayer.TAG,"updateMediaTime:"+rate+"  url:"+mid);
            printer.print("updateMediaTime:"+rate+"  url:"+mid);
        }

        @Override
        public void videoInfo(float duration, float videoRatio) {
            // The labels width and height carry duration and videoRatio.
            Logger2.debug(EmptyPlayer.TAG,"width:"+duration+"   height:"+videoRatio);
            printer.print("width:"+duration+"   height:"+videoRatio);
        }

        @Override
        public void canControl(IClassControl iClassControl){
            // From here on, button handlers act on this controller.
            setClassControl(iClassControl);
        }

        @Override
        public void mediaReady(String streamId) {
            Logger2.debug(EmptyPlayer.TAG,"mediaReady url:"+streamId);
            printer.print("mediaReady url:"+streamId);
        }

        @Override
        public void showWifiDialog(Dialog dialog) {
            Logger2.debug(EmptyPlayer.TAG,"showWifiDialog");
            printer.print("showWifiDialog");
        }

        @Override
        public void dismissWifiDialog(boolean bySelf) {
            Logger2.debug(EmptyPlayer.TAG,"dismissWifiDialog:"+bySelf);
            printer.print("dismissWifiDialog:"+bySelf);
        }
    }
    /**
     * Kept as a separate method so the inner callback class writes the outer field through it.
     */
    private void setClassControl(IClassControl iClassControl) {
        classControl = iClassControl;
    }
}
