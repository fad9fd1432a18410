/*
 * Feeds a RecyclerView of vlog records, where each item holds one IjkVlogPlayer. Binding happens
 * in two steps: onBindViewHolder only stores holder-to-position pairs in holderPositions, and
 * flushPendingBinds later looks up each record and runs bindPlayer. bindPlayer does one of two
 * things. If the holder's player last served another position, it resets the player. Otherwise it
 * drives the player from its current state and the record's needPlay flag, using setupPlayer to
 * load a video and leave it paused. Each holder's player is given the shared presenter when the
 * holder is created.
 */
package com.cyvonex.zalrera.quaroza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.quaroza.presenter.QuaroZaPresenter;

import cn.com.cyvonex.zalrera.media.R;

import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.zalrera.obvira.bean.VLogItemBean;
import com.cyvonex.zalrera.media.player.BaseVKPlayer;
import com.cyvonex.zalrera.media.player.IjkVlogPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util3.Logger;

public class VlogListPagerAdapter
    extends RecyclerView.Adapter<VlogListPagerAdapter.MyHolder> {

    public final QuaroZaPresenter presenter;
    public final Context context;
    public final List<VLogItemBean.RecordsBean> records;
    /**
     * Uses the looper of the thread that constructs the adapter, and defers the second bind pass
     * after a player reset.
     */
    public final Handler handler = new Handler();
    /**
     * Holds pending binds keyed by holder, so a holder bound twice before a flush keeps only its
     * latest position. flushPendingBinds empties it.
     */
    public Map<MyHolder, Integer> holderPositions = new HashMap<>();

    public VlogListPagerAdapter(final Context context, List<VLogItemBean.RecordsBean> records, QuaroZaPresenter presenter) {
        this.context = context;
        this.records = records;
        this.presenter = presenter;
    }

 /**
  * Picks its work from the player's last play position, its state and bean.needPlay. A wanted item
  * is loaded if it is idle, finished or failed, then resumed. An unwanted item is loaded and left
  * paused if idle, or paused and sought to 1 if already active.
  */
 public void bindPlayer(@NonNull MyHolder holder, int position, VLogItemBean.RecordsBean bean) {

        IjkVlogPlayer player = holder.player;
        Logger.debug("VlogPlayerActivity", "onBindViewHolder: pos:" + position);

        // 主要起一个复用的作用
        if (player.getPlayPosition() >= 0 && player.getPlayPosition() != position) {
            // This is the reuse case. For example, a player with play position 3 bound at position
            // 5 is reset and set up for 5, so the posted second pass sees 5 == 5 and takes the
            // state-based branch below.
            Logger.verbose("VlogPlayerActivity", "复用============== holder.mPlayer.getPlayPosition()：" + holder.player.getPlayPosition()+"  cur pos:"+position);
            player.inBuffer = false;
            player.reset();
            setupPlayer( position,bean,holder.player);

            // The second pass is posted rather than run inline, so it runs after the current bind
            // work on the handler's thread.
            handler.post(() -> {
                bindDelayed(holder,position,bean);
            });
        } else {
            //设定数据：pos和需要是否需要播放
            player.updateAdapterData(bean);
            // The state is read after updateAdapterData has handed the new bean to the player.
            int currentState = player.getCurrentState();

            // The player's own default status is folded into NORMAL, so a player that was never
            // prepared is loaded by setupPlayer like an idle one.
            if (currentState == BaseVKPlayer.DEFAULT_PLAYER_STATUS) {
                currentState = GSYVideoView.CURRENT_STATE_NORMAL;
            }

            // Any state not named in a branch below leaves the player untouched.
            if (bean.needPlay) {
                if (currentState == GSYVideoView.CURRENT_STATE_NORMAL) {
                    setupPlayer(position, bean, player);
                    player.onVideoResume(false);
                }
                else if (currentState == GSYVideoView.CURRENT_STATE_PREPAREING || currentState == GSYVideoView.CURRENT_STATE_PAUSE || currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                    // The player is already loaded, so it is only resumed, not reloaded.
                    player.onVideoResume(false);

                }
                else if (currentState == GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START) {
                    player.onVideoResume(false);
                }
                else if (currentState == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE || currentState==GSYVideoView.CURRENT_STATE_ERROR) {
                    // A finished or failed player is loaded again before it resumes.
                    setupPlayer(position, bean, player);
                    player.onVideoResume(false);
                }
            } else {

                // The item is not wanted and the player is idle, so it is loaded and left paused,
                // ready for later.
                if (currentState == GSYVideoView.CURRENT_STATE_NORMAL) {
                    setupPlayer(position, bean, player);
                }
                else if (currentState == GSYVideoView.CURRENT_STATE_PREPAREING || currentState == GSYVideoView.CURRENT_STATE_PLAYING || currentState == GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START || currentState == GSYVideoView.CURRENT_STATE_PAUSE) {
                    // The player is active but not wanted, so it is paused and sought to 1.
                    player.onVideoPause();
                    player.seekTo(1);
                } else if (currentState == GSYVideoView.CURRENT_STATE_ERROR || currentState == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE ) {
                    setupPlayer(position, bean, player);
                }

            }
        }
    }

    public static void logState(int adapterPos, int currentState) {
        Logger.info("VlogPlayerActivity", "adapterpos" + adapterPos + "  state:" + currentState);
    }

    /**
     * This is the target of the posted runnable; it repeats bindPlayer with the same holder,
     * position and bean.
     */
    private void bindDelayed(MyHolder holder,int position,VLogItemBean.RecordsBean bean) {
        bindPlayer(holder,position, bean);
    }

    /**
     * Because the player bind is deferred, nothing plays until flushPendingBinds is called.
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") int position) {
        // 只记录位置，播放器在 flushPendingBinds 中绑定
        holderPositions.put(holder, position);
    }

    /**
     * Binds every pending holder with records.get(position), then clears the map. HashMap
     * iteration means holders are not bound in position order. Each stored position must still be
     * a valid index into records when the flush runs.
     */
    public void flushPendingBinds() {
        for (Map.Entry<MyHolder, Integer> entry : holderPositions.entrySet()) {
            VLogItemBean.RecordsBean bean = records.get(entry.getValue());
            bindPlayer(entry.getKey(), entry.getValue(), bean);
        }
        holderPositions.clear(); // 清空待处理队列
    }

    @Override
    public int getItemCount() {
        // Returns the size of the caller's list, which is held by reference and not copied.
        return records.size();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item view is inflated with the parent for layout params but not attached, as
        // RecyclerView requires.
        View inflate = LayoutInflater.from(context).inflate(R.layout.media_vlog_adapter_item, parent, false);
        return new MyHolder(inflate);
    }

    /**
     * The order matters. Position, thumbnail, looping and subtitles are set before setUp loads
     * videoUrl. startPlayLogic then begins loading and onVideoPause leaves the player paused, so
     * callers must resume it explicitly.
     */
    public final void setupPlayer(int position, VLogItemBean.RecordsBean bean, IjkVlogPlayer player) {
        //将位置和数据绑定到播放器（这两个数据在播放器中还有用）
        player.setPlayPosition(position);
        player.setShowThumbOnLoading();
        player.setLooping(true);
        player.setSubTitleWithSrt(bean.bilingualSubtitle, false);
        player.setUp(bean.videoUrl, false, "");
        player.startPlayLogic();
        player.onVideoPause();
    }

    /**
     * Static accessor that MyHolder uses to reach the enclosing adapter's presenter.
     */
    public static QuaroZaPresenter getPresenter(VlogListPagerAdapter adapter) {
        return adapter.presenter;
    }

    /**
     * An inner class, so each holder is tied to one adapter instance and its presenter.
     */
    public class MyHolder
        extends RecyclerView.ViewHolder {

        public IjkVlogPlayer player;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.vlog_player);
            player.setPresenter(getPresenter(VlogListPagerAdapter.this));
            // The vlog tag is player.hashCode() as text, while the play tag is the same for every
            // list player.
            player.setVlogTag(String.valueOf(player.hashCode()));
            player.setPlayTag("TAG_VLOG_LIST");
        }
    }

}
