/*
 * Draws one chat list row for a message. bindMessage first resets every view the row may have
 * shown before. It then picks a centered system bubble, a left-aligned bubble for messages sent by
 * the match, or a right-aligned one for others, with the bubble shape chosen from the senders of
 * the neighbouring messages. Finally it shows a typing indicator or the text or media, a time
 * label from splitDuration's gap to the previous message, status icons on the last message, and a
 * click handler reporting media expiry to MessageListAdapter.MessageListener.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.MessageEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.view.MediaTransformation;
import co.melvono.datinglibrary.util2.DateMediaUtils;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import co.melvono.datinglibrary.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Filled by ButterKnife.bind in the constructor from the row view. Each of these views must
     * exist in the layout, because the binding class requires every one.
     */
    @BindView(R.id.message)
    TextView message;

    @BindView(R.id.message_container)
    View messageContainer;

    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.read_icon)
    ImageView readIcon;

    @BindView(R.id.delivered_icon)
    ImageView deliveredIcon;

    @BindView(R.id.media_own)
    ImageView mediaOwn;

    @BindView(R.id.media_container_own)
    RelativeLayout mediaContainerOwn;

    @BindView(R.id.media_match)
    ImageView mediaMatch;

    @BindView(R.id.media_container_match)
    RelativeLayout mediaContainerMatch;

    @BindView(R.id.typing_indicator)
    View typingIndicator;

    private final Context context;

    /**
     * Captured once after binding so bindMessage can restore it. System messages set CENTER
     * gravity, and a recycled row would otherwise keep it.
     */
    private final int defaultGravity;

    public MessageViewHolder(View v, Context context) {
        super(v);

        this.context = context;

        ButterKnife.bind(this, v);

        defaultGravity = message.getGravity();
    }

    public TextView getMessage() {
        return message;
    }

    public TextView getTime2() {
        return time;
    }

    public ImageView getMediaOwn() {
        return mediaOwn;
    }

    public ImageView getReadIcon() {
        return readIcon;
    }

    public ImageView getDeliveredIcon() {
        return deliveredIcon;
    }

    public RelativeLayout getMediaContainerOwn() {
        return mediaContainerOwn;
    }

    public ImageView getMediaMatch() {
        return mediaMatch;
    }

    public RelativeLayout getMediaContainerMatch() {
        return mediaContainerMatch;
    }

    public View getTypingIndicator() {
        return typingIndicator;
    }

    public View getMessageContainer() { return messageContainer; }

    /**
     * position must index into messages. matchParam and profileParam supply the two identifiers
     * compared against each sender, and listener receives taps on media rows.
     */
    public void bindMessage(final int position, final List<MessageEntity> messages, MatchEntity matchParam, Profile profileParam, final MessageListAdapter.MessageListener listener) {

        boolean sameUserPositive = false;
        boolean sameUserNext = false;

        boolean sameUserPositive2 = false;
        boolean sameUserNext2 = false;

        // sameUserPositive and sameUserNext record whether the previous and next messages were
        // sent by the match; the pair ending in 2 does the same for the profile. A missing
        // neighbour at either end of the list counts as false.
        if(messages.size() > position-1 && position-1 >= 0) {
            if (messages.get(position - 1).senderIdentifier.equals(matchParam.getIdentifier()))
                sameUserPositive = true;
        }
        if(messages.size() > position+1) {
            if (messages.get(position + 1).senderIdentifier.equals(matchParam.getIdentifier()))
                sameUserNext = true;
        }

        if(messages.size() > position-1 && position-1 >= 0) {
            if (messages.get(position - 1).senderIdentifier.equals(profileParam.getIdentifier()))
                sameUserPositive2 = true;
        }
        if(messages.size() > position+1) {
            if (messages.get(position + 1).senderIdentifier.equals(profileParam.getIdentifier()))
                sameUserNext2 = true;
        }

        TextView v = getMessage();

        // Every view the row may have changed on an earlier bind is reset here, because
        // RecyclerView reuses holders across positions.
        getMessage().setText(messages.get(position).text);
        getTime2().setVisibility(View.GONE);
        getReadIcon().setVisibility(View.GONE);
        getDeliveredIcon().setVisibility(View.GONE);

        getMediaContainerOwn().setVisibility(View.GONE);
        getMediaContainerMatch().setVisibility(View.GONE);

        getMessageContainer().setBackground(null);
        v.setGravity(defaultGravity);

        boolean own = false;

        // own is true when the sender is the match. The branches below give such messages the
        // left-aligned match bubble and the match-side media view.
        if(messages.get(position).senderIdentifier.equals(matchParam.getIdentifier())){
            own = true;
        }

        // System messages get a centered bubble in the system colour and skip the sender-based
        // styling.
        if(messages.get(position).getSystem()){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            params.gravity = Gravity.CENTER;

            getMessageContainer().setBackground(context.getResources().getDrawable(AppResources.DrawableRes.message_system));
            v.setTextColor(context.getResources().getColor(AppResources.ColorResources.system_message));

            getMessageContainer().setLayoutParams(params);
            getMessageContainer().setVisibility(View.VISIBLE);
            v.setGravity(Gravity.CENTER);

        }else if(messages.get(position).fetchMediaUrl() == null || !messages.get(position).fetchMediaUrl().equals("")){
            // Reached for every non-system message except one whose media URL is the empty string.
            // A null URL, which later counts as a text row, also enters here.
            LinearLayout.LayoutParams params;

            if(own) {
                getMessageContainer().setVisibility(View.VISIBLE);
                v.setVisibility(View.VISIBLE);


                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                params.gravity = Gravity.LEFT;

                getMessageContainer().setBackground(context.getResources().getDrawable(AppResources.DrawableRes.message_match_top));
                v.setTextColor(context.getResources().getColor(AppResources.ColorResources.black_primary));
                v.setLinkTextColor(context.getResources().getColor(AppResources.ColorResources.black_primary));

                // The bubble shape comes from the neighbours. For messages [match, match, profile]
                // at position 1, the previous sender is the match and the next is not, so the top
                // drawable is used with a bottom margin before the next sender. When both
                // neighbours are from the match the middle shape is used; when only the next one
                // is, the bottom shape is used.
                if (sameUserPositive && sameUserNext) {
                    getMessageContainer().setBackground(context.getResources().getDrawable(AppResources.DrawableRes.message_match_middle));

                } else if (sameUserPositive && !sameUserNext) {
                    getMessageContainer().setBackground(context.getResources().getDrawable(AppResources.DrawableRes.message_match_top));
                    params.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(AppResources.DimenResources.message_bottom_padding));

                } else if (!sameUserPositive && sameUserNext) {
                    getMessageContainer().setBackground(context.getResources().getDrawable(AppResources.DrawableRes.message_match_bottom));

                } else {
                    getMessageContainer().setBackground(context.getResources().getDrawable(AppResources.DrawableRes.message_match_top));
                    params.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(AppResources.DimenResources.message_bottom_padding));
                }

                getMessageContainer().setLayoutParams(params);

            }else{
                getMessageContainer().setVisibility(View.VISIBLE);
                v.setVisibility(View.VISIBLE);

                v.setText(messages.get(position).text);
                getMessageContainer().setBackground(context.getResources().getDrawable(AppResources.DrawableRes.message_own_top));
                v.setTextColor(context.getResources().getColor(AppResources.ColorResources.white));
                v.setLinkTextColor(context.getResources().getColor(AppResources.ColorResources.white));

                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                params.gravity = Gravity.RIGHT;

                // Makes the same four-way choice as the match branch, using the profile-sender
                // flags and the own-side drawables.
                if(sameUserPositive2 && sameUserNext2){
                    getMessageContainer().setBackground(context.getResources().getDrawable(AppResources.DrawableRes.message_own_middle));

                }else if(sameUserPositive2 && !sameUserNext2){
                    getMessageContainer().setBackground(context.getResources().getDrawable(AppResources.DrawableRes.message_own_top));
                    params.setMargins(0,0,0, context.getResources().getDimensionPixelOffset(AppResources.DimenResources.message_bottom_padding));

                }else if(!sameUserPositive2 && sameUserNext2){
                    getMessageContainer().setBackground(context.getResources().getDrawable(AppResources.DrawableRes.message_own_bottom));

                }else {
                    getMessageContainer().setBackground(context.getResources().getDrawable(AppResources.DrawableRes.message_own_top));
                    params.setMargins(0,0,0, context.getResources().getDimensionPixelOffset(AppResources.DimenResources.message_bottom_padding));
                }

                getMessageContainer().setLayoutParams(params);
            }
            // View.setPadding takes pixels, so this padding does not scale with screen density.
            v.setPadding(40, 10, 40, 10);
        }

        // A typing-indicator entry hides the text, slides the row in, and drops any click listener
        // left from a previous bind.
        if(messages.get(position).fetchIsTypingIndicator()) {
            getTypingIndicator().setVisibility(View.VISIBLE);
            animateIn(itemView);
            getMessage().setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        }else {
            getMessage().setVisibility(View.VISIBLE);
            getTypingIndicator().setVisibility(View.GONE);

            // Any non-null media URL replaces the text bubble with an image. Which of the two
            // media views is used follows own.
            if(messages.get(position).fetchMediaUrl() != null) {
                v.setVisibility(View.GONE);
                getMessageContainer().setVisibility(View.GONE);

                // expireTime is cast to String and parsed as a double number of epoch
                // milliseconds. A non-numeric or non-String value throws here.
                Date expireDate = new Date(Double.valueOf(Double.parseDouble((String) messages.get(position).getMedia().expireTime)).longValue());


                ImageView mailNew;
                RelativeLayout container;

                if(own) {
                    mailNew = getMediaMatch();
                    container = getMediaContainerMatch();
                }else {
                    mailNew = getMediaOwn();
                    container = getMediaContainerOwn();
                }
                mailNew.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                // Clearing cancels any Glide request still aimed at this recycled view, so an
                // earlier image cannot land after the expired icon or the new load is set.
                com.bumptech.glide.Glide.with(context).clear(mailNew);

                // media expiring within the next two seconds is shown as expired
                if(expireDate != null && expireDate.compareTo(new Date(new Date().getTime()+2000)) <= 0) {
                    mailNew.setImageResource(AppResources.DrawableRes.snap_shoot_expired_ic);

                }else {
                    // Applies CenterCrop, then MediaTransformation, then 15dp rounded corners,
                    // with a grey placeholder while loading.
                    com.bumptech.glide.Glide.with(context)
                            .load(messages.get(position).fetchMediaUrl())
                                    .apply(new com.bumptech.glide.request.RequestOptions()
                                            .placeholder(AppResources.DrawableRes.cell_grey)
                                            .transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new MediaTransformation(context), new RoundedCorners(DialogUtils.dpToPx(context, 15))))
                                    )
                            .into(mailNew);
                }

            }else {
                // Text rows hide both media images; their containers were already hidden at the
                // start of the bind.
                getMediaOwn().setVisibility(View.GONE);
                getMediaMatch().setVisibility(View.GONE);
            }

            if(messages.get(position).sendTime != null) {
                // sendTime is a map whose ".sv" entry is read as the send time in epoch
                // milliseconds.
                Date time = new Date(Long.valueOf(messages.get(position).sendTime.get(".sv")).longValue());
                if(position > 0) {
                    // The gap is measured from the previous message's time. If that message has no
                    // sendTime, the current time is used instead, which gives a zero gap and no
                    // label.
                    Map<TimeUnit,Long> times = splitDuration(messages.get(position - 1).sendTime != null ? new Date(Long.valueOf(messages.get(position - 1).sendTime.get(".sv")).longValue()) : time, time);

                    // A gap of at least a day, or of more than 12 hours, uses the full form.
                    if(times.get(TimeUnit.DAYS) > 0 || times.get(TimeUnit.HOURS) > 12){
                        getTime2().setText(DateMediaUtils.formatDateTime(time, true));
                        getTime2().setVisibility(View.VISIBLE);

                    }else if(times.get(TimeUnit.HOURS) > 0){
                        // A 10:00 message followed by one at 13:30 gives 0 days and 3 hours, so
                        // the short form is shown. A gap under one hour shows no time at all.
                        getTime2().setText(DateMediaUtils.formatDateTime(time, false));
                        getTime2().setVisibility(View.VISIBLE);
                    }

                    // Status icons appear only on the last message, and only when the profile sent
                    // it. The read icon is always shown there, and the delivered icon is added
                    // once getReadTime is non-null.
                    if(position == messages.size()-1 && messages.get(position).getSenderIdentifier().equals(profileParam.getIdentifier())){
                        getReadIcon().setVisibility(View.VISIBLE);

                        if(messages.get(position).getReadTime() != null){
                            getDeliveredIcon().setVisibility(View.VISIBLE);
                        }
                    }

                }else {
                    // The first message has no predecessor, so it always shows the full date and
                    // time.
                    getTime2().setText(DateMediaUtils.formatDateTime(time, true));
                    getTime2().setVisibility(View.VISIBLE);

                }
            }

            // Taps act only on media rows: the listener gets true while the media has not expired
            // and false afterwards. Unlike the display check, no two-second margin applies here.
            // Media within two seconds of expiry therefore shows the expired icon but still
            // reports true.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(messages.get(position).fetchMediaUrl() != null) {
                        Date expireDate = new Date(Double.valueOf(Double.parseDouble((String) messages.get(position).getMedia().expireTime)).longValue());
                        if(expireDate != null && expireDate.compareTo(new Date()) >= 0) {
                            listener.onItemAction(position, true);
                        }else {
                            listener.onItemAction(position, false);
                        }

                    }
                }
            });
        }
    }

    /** Splits the time between two dates into days and hours. */
    public static Map<TimeUnit,Long> splitDuration( Date d1, Date d2 ) {
        // 95,400,000 ms (26.5 hours) gives DAYS 1, and the remaining 9,000,000 ms gives HOURS 2.
        // convert truncates, so leftover minutes are dropped, and a negative gap gives values of
        // zero or below.
        long diffInMillies = d2.getTime() - d1.getTime();
        List<TimeUnit> units = new ArrayList<TimeUnit>();
        units.add(TimeUnit.DAYS);
        units.add(TimeUnit.HOURS);

        // LinkedHashMap keeps DAYS before HOURS in iteration order.
        Map<TimeUnit,Long> result = new LinkedHashMap<>();
        for ( TimeUnit unit : units ){
            long diff = unit.convert(diffInMillies,TimeUnit.MILLISECONDS);
            long diffInMillisForUnit = unit.toMillis(diff);
            diffInMillies = diffInMillies - diffInMillisForUnit;
            result.put(unit,diff);
        }
        return result;
    }

    private void animateIn(View view) {
        // Plays the slide-in animation on the whole row each time a typing-indicator row is bound.
        Animation anim = AnimationUtils.loadAnimation(context, AppResources.AnimRes.slide_in_bottom_100);
        view.startAnimation(anim);
    }
}
