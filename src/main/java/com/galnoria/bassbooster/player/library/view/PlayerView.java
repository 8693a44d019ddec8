/*
 * A compound view that inflates a layout named by the playerLayout attribute into itself and wires
 * the play/pause, previous and next buttons it finds there. Clicking one broadcasts the matching
 * media intent through RemotePlayerUtils. All four constructors route into init, which throws if
 * no layout is given. Music-change listeners added through the view are handed to the shared
 * ListenerManager instance, so the view keeps no listener state of its own.
 */
package com.galnoria.bassbooster.player.library.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.player.library.logic.listener.ListenerManager;
import com.galnoria.bassbooster.player.library.logic.utils.RemotePlayerUtils;

public class PlayerView extends RelativeLayout {
    private ImageView mPlayPause;
    private View mPrevious;
    private View mNext;

    /**
     * With no AttributeSet, playerLayout can only come from the theme; otherwise init throws.
     */
    public PlayerView(Context context) {
        super(context);
        init(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        // Both default-style arguments are 0, so only the passed attributes and the current theme
        // supply playerLayout.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerView, 0, 0);
        int layout = typedArray.getResourceId(R.styleable.PlayerView_playerLayout, 0);

        // 0 is the fallback passed to getResourceId, so it marks the attribute as unset.
        if(layout == 0) throw new IllegalStateException("The custom view required the attribute playerLayout");

        // Passing this as root attaches the inflated layout as this view's children.
        View contentView = inflate(getContext(), layout, this);

        // Each button is optional, so a layout may leave out any control; this id must be on an
        // ImageView or the cast fails.
        mPlayPause = (ImageView) contentView.findViewById(R.id.player_play_pause_button);
        if(mPlayPause != null) {
            mPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the context given to the constructor.
                    RemotePlayerUtils.broadcastMediaIntent(
                            context,
                            RemotePlayerUtils.MediaIntent.PLAY_PAUSE
                    );
                }
            });
        }

        mPrevious = contentView.findViewById(R.id.player_previous_button);
        if(mPrevious != null) {
            mPrevious.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemotePlayerUtils.broadcastMediaIntent(
                            context,
                            RemotePlayerUtils.MediaIntent.PREVIOUS
                    );
                }
            });
        }

        mNext = contentView.findViewById(R.id.player_next_button);
        if(mNext != null) {
            mNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemotePlayerUtils.broadcastMediaIntent(
                            context,
                            RemotePlayerUtils.MediaIntent.NEXT
                    );
                }
            });
        }

        // Runs only after every attribute has been read.
        typedArray.recycle();
    }

    /**
     * The ListenerManager instance stores the listener, not this view.
     */
    public void addOnChangeMusicListener(ListenerManager.OnChangeMusicListener listener) {
        ListenerManager.getInstance().addOnChangeMusicListener(listener);
    }

    public void removeOnChangeMusicListener(ListenerManager.OnChangeMusicListener listener) {
        ListenerManager.getInstance().removeOnChangeMusicListener(listener);
    }
}
