/*
 * Renders one feed entry as a RelativeLayout: a round avatar, a name, text with an optional
 * picture grid, a time, a menu icon, and a shaded block of likes and replies. The fixed children
 * are built once in init, and their ids are what the RIGHT_OF and BELOW rules refer to. The
 * content and comment blocks are cleared and rebuilt on every bind, so a reused view does not
 * stack old children. Binding uses chained add methods plus addComment and addMenuClickListener.
 * The menu popup works out praise, report and ownership from the model's actions and the online
 * user, and stores them in fields that its click handlers read later.
 */
package com.torletia.mry.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletia.mry.R;
import com.torletia.mry.activity.GalleryActivity;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.model.VitasphereModel;
import com.torletia.mry.util.DensityUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VistasphereView extends RelativeLayout {

    /**
     * DIVIDER splits the picture string in addContent, and DIVIDER2 joins liker nicknames in
     * addComment.
     */
    public static final String DIVIDER = ",";
    public static final String DIVIDER2 = "、";
    public static final String DIVIDER3 = ": ";
    /**
     * These sizes are static, so they are computed once when the class is initialized and every
     * instance shares them; the derived sizes below (avatar, grid height, popup offsets) all scale
     * from them.
     */
    public static final int marginSpace = DensityUtil.getPercentWidthSize(20);
    public static final int marginParent = DensityUtil.getPercentWidthSize(30);
    public static final int pictureHeight = DensityUtil.getPercentWidthSize(173);
    SimpleDraweeView mAvatarView;
    TextView mNameView, mTimeView;
    ImageView mMenuView;
    LinearLayout mCommentLayout, mContentParent;
    /**
     * These are loaded and given bounds once in init: like for the popup's praise item, like2
     * beside the liker line, liuyan for the comment item, and jubao for the report or delete item.
     */
    private Drawable like, liuyan, jubao, like2;
    private int nameSize = DensityUtil.getPercentWidthSize(30);
    private int tipsSize = DensityUtil.getPercentWidthSize(28);
    private int likeSize = DensityUtil.getPercentWidthSize(40);
    private int nameColor = 0xff333333;
    private int themeColor = 0xff0175b2;
    private int contentColor = 0xff999999;
    private int tipsColor = 0xffBFBFBF;
    /**
     * Each newWindow call overwrites these, and the popup's click handlers read them when tapped,
     * so a click acts on the state from the most recent newWindow call on this view.
     */
    boolean hasPraise = false, hasReport = false;
    boolean isUser = false;

    public VistasphereView(Context context) {
        super(context);
        init(context);
    }

    public VistasphereView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VistasphereView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The stacking depends on the ids set here: the avatar is on the left, the name is right of
     * it, content is below the name, time and menu share the row below content, and the comment
     * block is below the menu. Changing an id breaks the rules that point at it.
     */
    private void init(Context context) {

        this.setId(R.id.layoutParent);
        this.setBackgroundResource(R.drawable.actionbar_bg);
        // The right padding is 0 because the name, menu and comment block each carry their own
        // right margin of marginParent.
        this.setPadding(marginParent, marginParent, 0, marginSpace);
        //default
        Drawable defaultAvatar = context.getResources().getDrawable(R.mipmap.default_avatar);
        mAvatarView = new SimpleDraweeView(context);
        mAvatarView.setId(R.id._avatar);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(defaultAvatar, ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(defaultAvatar, ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(RoundingParams.asCircle())
                .build();
        mAvatarView.setHierarchy(hierarchy);
        // The avatar is 6.4 times marginSpace, truncated by the cast; for example, a marginSpace
        // of 20 px gives a 128 px square.
        int avatar_size = (int) (marginSpace * 6.4);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(avatar_size, avatar_size);
        avatarParams.rightMargin = marginSpace;
        this.addView(mAvatarView, avatarParams);

        mNameView = new TextView(context);
        mNameView.setId(R.id._name);
        mNameView.setTextColor(nameColor);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        mNameView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.rightMargin = marginParent;
        nameParams.addRule(RIGHT_OF, R.id._avatar);
        this.addView(mNameView, nameParams);
        //content
        mContentParent = new LinearLayout(context);
        mContentParent.setId(R.id.contentParent);
        mContentParent.setOrientation(LinearLayout.VERTICAL);
        mContentParent.setMinimumHeight(DensityUtil.getPercentWidthSize(98));
        RelativeLayout.LayoutParams contentParentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParentParams.addRule(RIGHT_OF, R.id._avatar);
        contentParentParams.addRule(BELOW, R.id._name);
        this.addView(mContentParent, contentParentParams);

        mTimeView = new TextView(context);
        mTimeView.setId(R.id._time);
        mTimeView.setTextColor(tipsColor);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsSize);
        mTimeView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RIGHT_OF, R.id._avatar);
        timeParams.addRule(BELOW, R.id.contentParent);
        // Leaves half a text height between the content block and the time.
        timeParams.topMargin = tipsSize / 2;
        this.addView(mTimeView, timeParams);

        mMenuView = new ImageView(context);
        mMenuView.setId(R.id._menu);
        mMenuView.setImageResource(R.mipmap.talk);
        mMenuView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                tipsSize * 2
        );
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        menuParams.addRule(BELOW, R.id.contentParent);
        menuParams.rightMargin = marginParent;
        this.addView(mMenuView, menuParams);
        mCommentLayout = new LinearLayout(context);
        mCommentLayout.setOrientation(LinearLayout.VERTICAL);
        mCommentLayout.setBackgroundResource(R.color.translate_10);
        mCommentLayout.setPadding(marginSpace, marginSpace, marginSpace, 0);
        RelativeLayout.LayoutParams commentParentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        commentParentParams.addRule(RIGHT_OF, R.id._avatar);
        // The block hangs below the menu rather than the time, because the menu is the item on the
        // right of the time row.
        commentParentParams.addRule(BELOW, R.id._menu);
        commentParentParams.rightMargin = marginParent;

        this.addView(mCommentLayout, commentParentParams);
        like = getContext().getResources().getDrawable(R.mipmap.like);
        like2 = getContext().getResources().getDrawable(R.drawable.ic_favorite_outline_24dp);
        liuyan = getContext().getResources().getDrawable(R.mipmap.liuyan);
        jubao = getContext().getResources().getDrawable(R.mipmap.jubao);
        // setCompoundDrawables draws with whatever bounds a drawable already has, so each icon is
        // sized here: like2 at likeSize and the others at nameSize.
        if (like != null)
            like.setBounds(0, 0, nameSize, nameSize);
        if (like2 != null) {
            like2.setBounds(0, 0, likeSize, likeSize);
        }
        if (liuyan != null)
            liuyan.setBounds(0, 0, nameSize, nameSize);
        if (jubao != null)
            jubao.setBounds(0, 0, nameSize, nameSize);
    }


    /**
     * Returns this so the setters can be chained during binding.
     */
    public VistasphereView addAvatar(String avatar) {
        mAvatarView.setImageURI(Uri.parse(avatar));
        return this;
    }

    public VistasphereView addName(String name) {
        mNameView.setText(name);
        return this;
    }

    /**
     * DensityUtil.getStandardDate formats the long; the unit it expects is defined by that helper.
     */
    public VistasphereView addTime(long time) {
        mTimeView.setText(DensityUtil.getStandardDate(time));
        return this;
    }

    /**
     * Clears earlier children first, then adds the text and, when imgUrl is non-empty, a 3-column
     * picture grid. Both get a right margin because the content parent has no right margin of its
     * own.
     */
    public VistasphereView addContent(String text, String imgUrl) {
        mContentParent.removeAllViews();
        TextView mContentView = new TextView(getContext());
        mContentView.setTextColor(contentColor);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsSize);
        mContentView.setText(text);
        AutoLinearLayout.LayoutParams contentParams = new AutoLinearLayout.LayoutParams(
                AutoLinearLayout.LayoutParams.MATCH_PARENT,
                AutoLinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = contentParams.rightMargin = marginParent;
        mContentParent.addView(mContentView, contentParams);
        if (!TextUtils.isEmpty(imgUrl)) {
            ArrayList<String> pictures = new ArrayList<>();
            // imgUrl holds one picture key or a comma-separated list. For example, "a,b,c,d" gives
            // four keys, which is two grid rows. String.split drops trailing empty pieces, so
            // "a,b," gives two keys.
            if (!imgUrl.contains(DIVIDER)) {
                pictures.add(imgUrl);
            } else {
                String[] split = imgUrl.split(DIVIDER);
                Collections.addAll(pictures, split);
            }
            RecyclerView mPictureView = new RecyclerView(getContext());
            RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), 3);
            mPictureView.setLayoutManager(manager);
            // White dividers of marginSpace go between both rows and columns, and these are the
            // gaps counted in the grid height below.
            RecyclerView.ItemDecoration hDecoration = new HorizontalDividerItemDecoration
                    .Builder(getContext())
                    .color(Color.WHITE)
                    .size(marginSpace)
                    .build();
            RecyclerView.ItemDecoration wDecoration = new VerticalDividerItemDecoration
                    .Builder(getContext())
                    .color(Color.WHITE)
                    .size(marginSpace)
                    .build();
            mPictureView.addItemDecoration(hDecoration);
            mPictureView.addItemDecoration(wDecoration);
            mPictureView.setAdapter(new PictureAdapter(pictures));
            // The grid height follows the row count of a 3-column grid. 1–3 pictures give one row
            // of pictureHeight. 4–6 pictures give two rows plus one gap, 2 × 173 + 20 = 366
            // percent units. More than 6 give three rows plus two gaps, 3 × 173 + 2 × 20 = 559.
            int height = pictureHeight;
            if (pictures.size() > 3 && pictures.size() <= 6) {
                height = pictureHeight * 2 + marginSpace;
            } else if (pictures.size() > 6) {
                height = pictureHeight * 3 + marginSpace * 2;
            }
            AutoLinearLayout.LayoutParams pictureParams = new AutoLinearLayout.LayoutParams(
                    AutoLinearLayout.LayoutParams.MATCH_PARENT,
                    height);
            // The grid gets a full gap above it and half gaps below and to the right.
            pictureParams.topMargin = marginSpace;
            pictureParams.bottomMargin = pictureParams.rightMargin = marginSpace / 2;
            mContentParent.addView(mPictureView, pictureParams);
        }
        return this;
    }

    /**
     * Rebuilds the shaded block from the model: an optional liker line of actions with code 1,
     * then one line per reply. The block is hidden only when there are no replies and no code-1
     * actions. Actions of other codes alone do not make it visible.
     */
    public void addComment(final VitasphereModel item, final OnCommentClickListener listener) {
        mCommentLayout.removeAllViews();
        List<VitasphereModel.ActionEntity> actions = item.getAction();
        List<VitasphereModel.CommentEntity> comments = item.getComment();
        if (comments == null || comments.isEmpty()) {
            if (actions == null || actions.isEmpty()) {
                mCommentLayout.setVisibility(GONE);
                return;
            }
            // The flag turns true as soon as any action has code 1, the code newWindow treats as a
            // praise. If none does, the block is hidden even though the actions list is non-empty.
            boolean isNotAllReport = false;
            for (VitasphereModel.ActionEntity entity : actions) {
                if (entity.getAction() == 1) {
                    isNotAllReport = true;
                    break;
                }
            }
            if (!isNotAllReport) {
                mCommentLayout.setVisibility(GONE);
                return;
            }

            mCommentLayout.setVisibility(VISIBLE);
        } else {
            mCommentLayout.setVisibility(VISIBLE);
        }
        // Builds the liker line from code-1 actions only, so reports never list names here.
        if (actions != null && !actions.isEmpty()) {
            ArrayList<VitasphereModel.ActionEntity> entities = new ArrayList<>();
            for (VitasphereModel.ActionEntity entity : actions) {
                if (entity.getAction() == 1) {
                    entities.add(entity);
                }
            }
            if (!entities.isEmpty()) {
                TextView mLikeView = new TextView(getContext());
                mLikeView.setSingleLine(false);
                mLikeView.setTextColor(themeColor);
                mLikeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsSize);
                mLikeView.setEllipsize(TextUtils.TruncateAt.END);
                mLikeView.setCompoundDrawablePadding(marginSpace);
                mLikeView.setPadding(0, 0, 0, marginSpace);
                mLikeView.setCompoundDrawables(like2, null, null, null);
                StringBuilder builder = new StringBuilder();
                for (VitasphereModel.ActionEntity entity : entities) {
                    builder.append(entity.nickName).append(DIVIDER2);
                }
                // Removes the trailing separator; this works because DIVIDER2 is one character and
                // the list is known to be non-empty. For example, names A and B build "A、B、",
                // which becomes "A、B".
                builder.deleteCharAt(builder.length() - 1);
                mLikeView.setText(builder.toString());
                mCommentLayout.addView(mLikeView);
            }
        }
        if (comments != null && !comments.isEmpty()) {
            // The online user is fetched once per bind, and each reply's click handler compares
            // against this captured user.
            final User user = UserHelper.getInstance().getOnLineUser();
            for (final VitasphereModel.CommentEntity entity : comments) {
                TextView mCommentView = new TextView(getContext());
                mCommentView.setTextColor(nameColor);
                mCommentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsSize);
                mCommentView.setPadding(0, 0, 0, marginSpace);
                // Three formats: a usrTo of 0 gives "name 回复: text"; a usrTo equal to the
                // commenter's own id repeats the commenter's name as the target; any other value
                // names usrToName. Names and text go through htmlText, so markup characters in
                // them are escaped before Html.fromHtml parses the string.
                if (entity.getUsrTo() == 0) {
                    mCommentView.setText(Html.fromHtml("<font color=\"#0175b2\">" + htmlText(entity.nickName) + "</font> 回复: " + htmlText(entity.getText())));

                } else {
                    if (entity.getUsrTo() == entity.getUsrId()) {
                        mCommentView.setText(Html.fromHtml("<font color=\"#0175b2\">" + htmlText(entity.nickName) + "</font> 回复 " +
                                "<font color=\"#0175b2\">" + htmlText(entity.nickName) + "</font>: " + htmlText(entity.getText())));
                    } else {
                        mCommentView.setText(Html.fromHtml("<font color=\"#0175b2\">" + htmlText(entity.nickName) + "</font> 回复 " +
                                "<font color=\"#0175b2\">" + htmlText(entity.usrToName) + "</font>: " + htmlText(entity.getText())));
                    }

                }

                mCommentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping one's own reply does nothing, so users cannot reply to
                        // themselves.
                        if (user.getId() == entity.getUsrId())
                            return;
                        // The listener receives a hint made of the reply label and nickname, plus
                        // the commenter's id and name as the reply target.
                        listener.comment("回复 " + entity.nickName, entity.getUsrId(), entity.nickName);
                    }
                });
                mCommentLayout.addView(mCommentView);
            }
        }


    }

    /**
     * String.valueOf turns a null value into the text "null" instead of throwing, and htmlEncode
     * then escapes characters such as < and &.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * A new popup is built on each tap, so its labels reflect the item's actions at the time of
     * the tap.
     */
    public void addMenuClickListener(final VitasphereModel item, final OnMenuClickListener listener) {
        mMenuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                newWindow(v, item, listener);
            }
        });
    }

    /**
     * Builds a dark horizontal strip with three items (praise, comment, and report or delete)
     * separated by thin black bars. It sizes the popup to its content and shows it to the left of
     * the anchor v, vertically centred on it. Each item dismisses the popup before calling the
     * listener.
     */
    public PopupWindow newWindow(View v, VitasphereModel item, final OnMenuClickListener listener) {
        LinearLayout layout = new LinearLayout(getContext(), null);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(likeSize, marginSpace, likeSize, marginSpace);
        layout.setBackgroundColor(0xff333333);
        final PopupWindow window = new PopupWindow(layout);
        // Sets a non-null background so that setOutsideTouchable takes effect and taps outside the
        // popup dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.PopupMenuAnimation);
        User user = UserHelper.getInstance().getOnLineUser();
        // When the entry belongs to the online user, the third item becomes delete, and reports
        // are not checked.
        isUser = item.getUsrId() == user.getId();
        List<VitasphereModel.ActionEntity> actions = item.getAction();
        if (actions != null && !actions.isEmpty()) {
            // Resets both flags, then scans only the online user's actions: code 1 means already
            // praised, and code 2 means already reported, ignored on one's own entry.
            hasPraise = false;
            hasReport = false;
            for (VitasphereModel.ActionEntity entity : actions) {
                if (entity.getUsrId() == user.getId()) {
                    if (entity.getAction() == 1) {
                        hasPraise = true;
                    }
                    if (!isUser && entity.getAction() == 2) {
                        hasReport = true;
                    }
                }
            }
        } else {
            hasPraise = false;
            hasReport = false;
        }
        TextView mPraiseView = new TextView(getContext());
        // The label shows the current state, and praise receives the state from before the tap, so
        // the caller decides whether to add or remove the praise.
        mPraiseView.setText(hasPraise ? "已赞" : "赞  ");
        mPraiseView.setTextColor(Color.WHITE);
        mPraiseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        mPraiseView.setCompoundDrawables(like, null, null, null);
        mPraiseView.setCompoundDrawablePadding(marginSpace / 2);
        layout.addView(mPraiseView);
        mPraiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                listener.praise(hasPraise);
            }
        });
        View mDivider = new View(getContext());
        mDivider.setBackgroundColor(Color.BLACK);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                DensityUtil.getPercentWidthSize(1),
                nameSize);
        dividerParams.leftMargin = dividerParams.rightMargin = marginSpace;
        dividerParams.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(mDivider, dividerParams);
        TextView mComment = new TextView(getContext());
        mComment.setTextColor(Color.WHITE);
        mComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        mComment.setText("评论");
        mComment.setCompoundDrawables(liuyan, null, null, null);
        mComment.setCompoundDrawablePadding(marginSpace / 2);
        layout.addView(mComment);
        mComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                listener.comment();
            }
        });
        View mDivider1 = new View(getContext());
        mDivider1.setBackgroundColor(Color.BLACK);
        LinearLayout.LayoutParams dividerParams1 = new LinearLayout.LayoutParams(
                DensityUtil.getPercentWidthSize(1),
                nameSize);
        dividerParams1.leftMargin = dividerParams1.rightMargin = marginSpace;
        dividerParams1.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(mDivider1, dividerParams1);

        final TextView mReport = new TextView(getContext());
        mReport.setTextColor(Color.WHITE);
        mReport.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        // Three cases: delete for the owner, already-reported when hasReport is set, and report
        // otherwise.
        mReport.setText(isUser ? "删除" : hasReport ? "已举报" : "举报  ");
        mReport.setCompoundDrawables(jubao, null, null, null);
        mReport.setCompoundDrawablePadding(marginSpace / 2);
        layout.addView(mReport);
        mReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (isUser) {
                    listener.delete();
                } else {
                    // report gets the previous report state, matching how praise is handled.
                    listener.report(hasReport);
                }

            }
        });
        // measure(0, 0) passes UNSPECIFIED specs for width and height, so the measured size is the
        // strip's natural size, and the popup is given exactly that size.
        layout.measure(0, 0);
        window.setWidth(layout.getMeasuredWidth());
        window.setHeight(layout.getMeasuredHeight());
        window.setFocusable(true);
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        // With TOP | END gravity, x is measured from the right edge. screenWidth - rect.left +
        // marginSpace puts the popup's right edge marginSpace left of the icon. For example, with
        // a screen of 720, an icon at left 600 and a marginSpace of 20, x is 140 and the right
        // edge lands at 580. The y value centres the popup on the icon: for an 80 px popup, a 56
        // px icon and a top of 300, y = 300 - 12 = 288.
        window.showAtLocation(v, Gravity.TOP | Gravity.END, DensityUtil.getInstance().getScreenWidth() - rect.left + marginSpace,
                rect.top - (layout.getMeasuredHeight() - v.getHeight()) / 2);
        return window;
    }

    /**
     * Called when a reply line is tapped, with the hint text and the id and name of the user being
     * answered.
     */
    public interface OnCommentClickListener {
        void comment(String hint, int id, String name);
    }

    /**
     * praise and report receive the state from before the tap; delete is reached only on the
     * user's own entries, and comment carries no target.
     */
    public interface OnMenuClickListener {

        void praise(boolean hasPraise);

        void comment();

        void report(boolean hasReport);

        void delete();
    }

    /**
     * Grid adapter over picture keys, which uses item_picture by default. Each cell shows a sized
     * thumbnail built from its key and, when tapped, opens the gallery at that index with the full
     * key list.
     */
    public static class PictureAdapter extends CommonAdapter<String> {

        public PictureAdapter(@NonNull List<String> mDatas) {
            super(mDatas, R.layout.item_picture);
        }

        public PictureAdapter(@NonNull List<String> mDatas, @LayoutRes int layoutId) {
            super(mDatas, layoutId);
        }

        @Override
        public void convert(CommonHolder holder, String item, final int position) {
            // The stored strings are keys, not URLs; the host prefix and the "@240w" suffix are
            // added only for this thumbnail, and the gallery receives the bare keys.
            holder.setImageFresco(R.id._picture, "http://img.example/" + item + "@240w");
            holder.setOnClickListener(R.id._picture, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the cell's context to be a BaseActivity; any other context
                    // throws ClassCastException.
                    BaseActivity context = (BaseActivity) v.getContext();
                    Intent intent = new Intent(context, GalleryActivity.class);
                    // The data is copied into an ArrayList because putStringArrayListExtra accepts
                    // only that type; position selects the starting picture.
                    intent.putStringArrayListExtra("imageList", new ArrayList<>(getDataList()));
                    intent.putExtra("position", position);
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
            });
        }
    }
}
