/*
 * Builds a white feed card for one post entirely in code: a round avatar, a name, the post text
 * with an optional grid of pictures, a time, a menu icon, a row of users who praised the post, and
 * a list of comments. Every constructor runs init, which creates the fixed children once and links
 * them with RelativeLayout rules. Callers then fill the children through the chained add methods,
 * addLike, addComment and addMenuClickListener, each reading from a VitasphereModel. The menu icon
 * opens a popup that hands the user's choice to an OnMenuClickListener, using the hasPraise,
 * hasReport and isUser fields, which newWindow sets and the button handlers read later. Tapping a
 * picture opens GalleryActivity, tapping another user's comment calls an OnCommentClickListener,
 * and setEmpty swaps all content for a notice.
 */
package com.torletia.mry.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.view.ViewGroup;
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
import com.torletia.mry.model.VitasphereModel.ActionEntity;
import com.torletia.mry.model.VitasphereModel.CommentEntity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Children are created once and refilled in place, so a card bound to another post needs each fill
 * method called again to overwrite the previous post's content.
 */
public class InfoVistasphereView extends RelativeLayout {

    /**
     * Separates picture keys inside the pictures string given to addContent.
     */
    public static final String DIVIDER = ",";
    /**
     * Joins the nicknames of users who praised the post in addLike.
     */
    public static final String DIVIDER2 = "、";
    public static final String DIVIDER3 = ": ";
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Loaded once in init. like, liuyan and jubao decorate the popup buttons, like2 decorates the
     * praise row, and default_avatar is the placeholder and failure image for every avatar on the
     * card.
     */
    private Drawable default_avatar, like, like2, liuyan, jubao;

    SimpleDraweeView mAvatarView;
    TextView mNameView, mTimeView;
    LinearLayout mContentParent;

    LinearLayout mCommentLayout;
    TextView mLikeView;
    ImageView mMenuView;
    /**
     * Sizes are pixels scaled by DensityUtil from design values. nameSize and tipsSize also size
     * the icons and several avatars and margins below.
     */
    private int nameSize = DensityUtil.getPercentWidthSize(30), tipsSize = DensityUtil.getPercentWidthSize(24),
            nameColor = 0xff333333, themeColor = 0xff0175b2, contentColor = 0xff999999, tipsColor = 0xffBFBFBF;
    public static final int marginSpace = DensityUtil.getPercentWidthSize(20), marginParent = DensityUtil.getPercentWidthSize(30);
    public static final int pictureHeight = DensityUtil.getPercentWidthSize(173);
    SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd HH:mm:ss", Locale.getDefault());
    /**
     * Popup state written by newWindow and read by its button handlers when they are clicked, so
     * each handler sees the values from the latest newWindow call on this card.
     */
    boolean hasPraise = false, hasReport = false, isUser = false;

    public InfoVistasphereView(Context context) {
        super(context);
        init(context);
    }

    public InfoVistasphereView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InfoVistasphereView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        like = getContext().getResources().getDrawable(R.mipmap.like);
        like2 = getContext().getResources().getDrawable(R.mipmap.like);
        liuyan = getContext().getResources().getDrawable(R.mipmap.liuyan);
        jubao = getContext().getResources().getDrawable(R.mipmap.jubao);
        // setCompoundDrawables draws a drawable at its own bounds, so each icon is given a square
        // size here; without bounds it would take no space.
        if (like != null)
            like.setBounds(0, 0, nameSize, nameSize);
        if (like2 != null) {
            like2.setBounds(0, 0, tipsSize, tipsSize);
            // like2 is the smaller icon for the praise row, tinted by multiplying it with the
            // theme blue.
            like2.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        }
        if (liuyan != null)
            liuyan.setBounds(0, 0, nameSize, nameSize);
        if (jubao != null)
            jubao.setBounds(0, 0, nameSize, nameSize);
        setId(R.id.layoutCustomParent);
        setBackgroundColor(Color.WHITE);

        default_avatar = context.getResources().getDrawable(R.mipmap.default_avatar);
        mAvatarView = new SimpleDraweeView(context);
        mAvatarView.setId(R.id._avatar);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(default_avatar, ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(default_avatar, ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(RoundingParams.asCircle())
                .build();
        mAvatarView.setHierarchy(hierarchy);
        // Avatar side is 6.4 times marginSpace, truncated to int; if marginSpace were 20 px it
        // would be 128 px.
        int avatar_size = (int) (marginSpace * 6.4);
        LayoutParams avatarParams = new LayoutParams(avatar_size, avatar_size);
        avatarParams.rightMargin = marginSpace;
        avatarParams.leftMargin = avatarParams.topMargin = marginParent;
        addView(mAvatarView, avatarParams);
        mNameView = new TextView(context);
        mNameView.setId(R.id._name);
        mNameView.setTextColor(nameColor);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        mNameView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams nameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameParams.rightMargin = nameParams.topMargin = marginParent;
        // Name, content, time and praise row all sit right of the avatar, so the text column
        // starts after the avatar width plus its right margin.
        nameParams.addRule(RIGHT_OF, R.id._avatar);
        addView(mNameView, nameParams);
        mContentParent = new LinearLayout(context);
        mContentParent.setId(R.id.contentParent);
        mContentParent.setOrientation(LinearLayout.VERTICAL);
        // The minimum height keeps room for the content even when the text is short.
        mContentParent.setMinimumHeight(DensityUtil.getPercentWidthSize(98));
        LayoutParams contentParentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParentParams.addRule(RIGHT_OF, R.id._avatar);
        contentParentParams.addRule(BELOW, R.id._name);
        addView(mContentParent, contentParentParams);

        mTimeView = new TextView(context);
        mTimeView.setId(R.id._time);
        mTimeView.setTextColor(tipsColor);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsSize);
        mTimeView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RIGHT_OF, R.id._avatar);
        // Time and menu icon both sit below the content, the time at the left of the column and
        // the icon at the right edge, forming one action row.
        timeParams.addRule(BELOW, R.id.contentParent);
        timeParams.topMargin = timeParams.bottomMargin = tipsSize / 2;
        addView(mTimeView, timeParams);

        mMenuView = new ImageView(context);
        mMenuView.setId(R.id._menu);
        mMenuView.setImageResource(R.mipmap.talk);
        mMenuView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon is twice tipsSize tall, and the praise row below is anchored to its bottom.
        LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, tipsSize * 2);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        menuParams.addRule(BELOW, R.id.contentParent);
        menuParams.rightMargin = marginParent;
        addView(mMenuView, menuParams);

        mLikeView = new TextView(getContext());
        // A framework id is borrowed so the comment area can be placed below this view with a
        // BELOW rule.
        mLikeView.setId(android.R.id.custom);
        mLikeView.setSingleLine(false);
        mLikeView.setTextColor(themeColor);
        mLikeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsSize);
        mLikeView.setEllipsize(TextUtils.TruncateAt.END);

        mLikeView.setCompoundDrawablePadding(marginSpace);
        mLikeView.setBackgroundResource(R.color.translate_10);
        mLikeView.setPadding(marginSpace / 2, marginSpace / 2, marginSpace / 2, marginSpace / 2);
        mLikeView.setCompoundDrawables(InfoVistasphereView.this.like2, null, null, null);
        // Stays hidden until addLike finds at least one praise.
        mLikeView.setVisibility(GONE);
        LayoutParams likeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        likeParams.addRule(RIGHT_OF, R.id._avatar);
        likeParams.addRule(BELOW, R.id._menu);
        likeParams.rightMargin = marginParent;
        likeParams.bottomMargin = marginSpace;
        addView(mLikeView, likeParams);
        mCommentLayout = new LinearLayout(context);
        mCommentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams commentParentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The comment area spans the full card width, not only the text column.
        commentParentParams.addRule(BELOW, android.R.id.custom);
        addView(mCommentLayout, commentParentParams);
    }

    /**
     * Popup callback; praise and report receive whether the current user had already praised or
     * reported when the popup was built.
     */
    public interface OnMenuClickListener {
        void praise(boolean hasPraise);

        void comment();

        void report(boolean hasReport);

        void delete();
    }

    /**
     * The string is parsed as a URI as given, with no prefix added, unlike comment avatars and
     * pictures.
     */
    public InfoVistasphereView addAvatar(String avatar) {
        mAvatarView.setImageURI(Uri.parse(avatar));
        return this;
    }

    public InfoVistasphereView addName(String name) {
        mNameView.setText(name);
        return this;
    }

    /**
     * time is passed unchanged to DensityUtil.getStandardDate, which produces the shown text.
     */
    public InfoVistasphereView addTime(long time) {
        mTimeView.setText(DensityUtil.getStandardDate(time));
        return this;
    }

    /**
     * Rebuilds the content area on each call: always a text view, then a three-column picture grid
     * only when pictures is non-empty. pictures is a list of keys joined by DIVIDER.
     */
    public InfoVistasphereView addContent(String content, String pictures) {
        //mContentParent移除视图内容赋值
        mContentParent.removeAllViews();
        TextView mContentView = new TextView(getContext());
        mContentView.setTextColor(contentColor);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsSize);
        mContentView.setText(content);
        AutoLinearLayout.LayoutParams contentParams = new AutoLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.rightMargin = contentParams.topMargin = marginParent;
        mContentParent.addView(mContentView, contentParams);
        if (!TextUtils.isEmpty(pictures)) {
            ArrayList<String> mPictureList = new ArrayList<>();
            // A string without a comma becomes a one-item list. Otherwise split drops trailing
            // empty pieces, so "a,b," gives two keys, while ",a" keeps an empty first key.
            if (!pictures.contains(InfoVistasphereView.DIVIDER)) {
                mPictureList.add(pictures);
            } else {
                String[] split = pictures.split(InfoVistasphereView.DIVIDER);
                Collections.addAll(mPictureList, split);
            }
            RecyclerView mPictureView = new RecyclerView(getContext());
            GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
            mPictureView.setLayoutManager(manager);
            // 水平分隔线
            HorizontalDividerItemDecoration hDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                    .color(Color.WHITE)
                    .size(marginSpace)
                    .build();
            VerticalDividerItemDecoration wDecoration = new VerticalDividerItemDecoration.Builder(getContext())
                    .color(Color.WHITE)
                    .size(marginSpace)
                    .build();
            mPictureView.addItemDecoration(hDecoration);
            mPictureView.addItemDecoration(wDecoration);
            mPictureView.setAdapter(new PictureAdapter(mPictureList));
            // The grid gets a fixed height. One to three pictures take one row, four to six take
            // two rows plus one gap, and more than six take three rows plus two gaps. For example,
            // 5 pictures pass 5 > 3 and 5 <= 6, giving pictureHeight * 2 + marginSpace. The height
            // stops growing after three rows.
            int height = pictureHeight;
            if (mPictureList.size() > 3 && mPictureList.size() <= 6)
                height = pictureHeight * 2 + marginSpace;
            else if (mPictureList.size() > 6)
                height = pictureHeight * 3 + marginSpace * 2;
            AutoLinearLayout.LayoutParams pictureParams = new AutoLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            pictureParams.topMargin = marginSpace;
            pictureParams.rightMargin = pictureParams.bottomMargin = marginSpace / 2;
            mContentParent.addView(mPictureView, pictureParams);
        }
        return this;
    }

    /**
     * Binds each picture key to an image cell, from item_picture by default, and opens the gallery
     * on tap.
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

            // The key is turned into a full address with a fixed host prefix and a 240w suffix, so
            // a key that is already a full address would be prefixed again.
            holder.setImageFresco(R.id._picture, "http://img.example/" + item + "@240w");
            holder.setOnClickListener(R.id._picture, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card must be shown inside a BaseActivity; any other context makes this
                    // cast throw ClassCastException.
                    BaseActivity context = (BaseActivity) v.getContext();
                    Intent intent = new Intent(context, GalleryActivity.class);
                    // The gallery gets a copy of all the bare keys, not the prefixed addresses,
                    // plus the index captured at bind time, so it can open on the tapped picture.
                    intent.putStringArrayListExtra("imageList", new ArrayList<>(PictureAdapter.this.getDataList()));
                    intent.putExtra("position", position);
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the praise row only when the post has at least one action with code 1, the code
     * newWindow also treats as a praise. Otherwise, including for a null list, the row is hidden.
     */
    public void addLike(VitasphereModel item) {
        List<VitasphereModel.ActionEntity> mActionList = item.getAction();
        if (mActionList == null || mActionList.isEmpty()) {
            mLikeView.setVisibility(GONE);
        } else {
            ArrayList<VitasphereModel.ActionEntity> mPraiseList = new ArrayList<>();
            for (VitasphereModel.ActionEntity entity : mActionList) {
                if (entity.getAction() == 1)
                    mPraiseList.add(entity);
            }
            if (mPraiseList.isEmpty()) {
                mLikeView.setVisibility(GONE);
            } else {
                mLikeView.setVisibility(VISIBLE);
                // Each nickname is followed by DIVIDER2, and the final one is then cut off: names
                // A and B give "A、B、", then "A、B". The list is non-empty here, so there is always
                // a char to delete.
                StringBuilder builder = new StringBuilder();
                for (VitasphereModel.ActionEntity entity : mPraiseList) {
                    builder.append(entity.nickName).append(DIVIDER2);
                }
                builder.deleteCharAt(builder.length() - 1);
                mLikeView.setText(builder.toString());
            }
        }
    }

    /**
     * Clears and rebuilds the comment area: a divider, then one row per comment with avatar, a
     * name-and-time line, and text. For a null or empty list only the clear happens.
     */
    public void addComment(VitasphereModel item, final OnCommentClickListener listener) {
        mCommentLayout.removeAllViews();
        List<CommentEntity> mCommentList = item.getComment();
        if (mCommentList != null && !mCommentList.isEmpty()) {
            View mDividerView = new View(getContext());
            mDividerView.setBackgroundResource(R.drawable.divider_setting);
            mCommentLayout.addView(mDividerView);
            // Fetched once for all rows; each click handler compares its id with that comment's
            // author.
            final User user = UserHelper.getInstance().getOnLineUser();
            for (final CommentEntity entity : mCommentList) {
                RelativeLayout mCommentsLayout = new RelativeLayout(getContext());
                mCommentsLayout.setBackgroundResource(R.drawable.actionbar_bg);
                mCommentLayout.addView(mCommentsLayout);
                SimpleDraweeView mCommentAvatar = new SimpleDraweeView(getContext());
                // Every row reuses the same framework ids. This works because each row is its own
                // RelativeLayout, and its rules resolve only among that row's children.
                mCommentAvatar.setId(android.R.id.icon);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setFadeDuration(300)
                        .setPlaceholderImage(default_avatar, ScalingUtils.ScaleType.CENTER_CROP)
                        .setFailureImage(default_avatar, ScalingUtils.ScaleType.CENTER_CROP)
                        .setRoundingParams(RoundingParams.asCircle())
                        .build();
                mCommentAvatar.setHierarchy(hierarchy);
                mCommentAvatar.setImageURI(Uri.parse("http://img.example/" + entity.avatar + "@240w"));
                LayoutParams commentAvatarParams = new LayoutParams(tipsSize * 4, tipsSize * 4);
                commentAvatarParams.bottomMargin = commentAvatarParams.topMargin = commentAvatarParams.rightMargin = marginSpace;
                commentAvatarParams.leftMargin = marginParent;
                mCommentsLayout.addView(mCommentAvatar, commentAvatarParams);
                LinearLayout nameTimeLayout = new LinearLayout(getContext());
                nameTimeLayout.setId(android.R.id.widget_frame);
                nameTimeLayout.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams nameTimeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                nameTimeParams.topMargin = marginSpace;
                nameTimeParams.rightMargin = marginParent;
                nameTimeParams.addRule(RIGHT_OF, android.R.id.icon);
                mCommentsLayout.addView(nameTimeLayout, nameTimeParams);
                TextView mCommentName = new TextView(getContext());
                mCommentName.setTextColor(nameColor);
                mCommentName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
                mCommentName.setPadding(0, 0, marginSpace / 2, marginSpace / 2);
                mCommentName.setEllipsize(TextUtils.TruncateAt.END);
                mCommentName.setText(entity.nickName);
                // Width tipsSize * 4 with weight 1 lets the name grow into whatever width the time
                // text leaves.
                LinearLayout.LayoutParams commentNameParams = new LinearLayout.LayoutParams(tipsSize * 4, LayoutParams.WRAP_CONTENT, 1);
                nameTimeLayout.addView(mCommentName, commentNameParams);
                TextView mCommentTime = new TextView(getContext());
                mCommentTime.setTextColor(tipsColor);
                mCommentTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsSize);
                mCommentTime.setEllipsize(TextUtils.TruncateAt.END);
                mCommentTime.setText(DensityUtil.getStandardDate(entity.getCommentTime()));
                LinearLayout.LayoutParams commentTimeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                nameTimeLayout.addView(mCommentTime, commentTimeParams);
                final TextView mCommentContent = new TextView(getContext());
                mCommentContent.setTextColor(contentColor);
                mCommentContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
                mCommentContent.setPadding(0, 0, 0, marginSpace);
                LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                contentParams.rightMargin = marginParent;
                contentParams.addRule(RIGHT_OF, android.R.id.icon);
                contentParams.addRule(BELOW, android.R.id.widget_frame);
                mCommentsLayout.addView(mCommentContent, contentParams);
                // A usrTo of 0 means plain text. Otherwise the text is prefixed with a reply
                // marker and a blue name: the commenter's own nickname when usrTo equals usrId,
                // and usrToName in every other case. The whole string goes through Html.fromHtml,
                // so markup in the comment text is rendered too.
                if (entity.getUsrTo() == 0) {
                    mCommentContent.setText(Html.fromHtml(entity.getText()));
                } else if (entity.getUsrTo() == entity.getUsrId()) {
                    mCommentContent.setText(Html.fromHtml(" 回复 <font color=\"#0175b2\">" + entity.nickName + "</font>: " + entity.getText()));
                } else {
                    mCommentContent.setText(Html.fromHtml(" 回复 <font color=\"#0175b2\">" + entity.usrToName + "</font>: " + entity.getText()));
                }
                // Tapping a comment by someone else passes a reply hint, the author's id and the
                // nickname to the listener; tapping one's own comment does nothing.
                mCommentsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.getId() != entity.getUsrId())
                            listener.comment("回复 " + entity.nickName, entity.getUsrId(), entity.nickName);
                    }
                });
            }
        }

    }

    /**
     * Removes every child, including the views the fields still point to, and shows a centered red
     * notice. Later add calls change those detached views, so the notice stays.
     */
    public void setEmpty() {
        this.removeAllViews();
        final TextView mEmptyView = new TextView(getContext());
        mEmptyView.setText("帖子可能已被删除");
        mEmptyView.setTextColor(Color.RED);
        mEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setPadding(0, marginParent * 5, 0, marginParent * 5);
        mEmptyView.setBackgroundColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mEmptyView, params);
    }

    /**
     * Only captures item and listener; the popup and its state are rebuilt on every tap.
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
     * Builds and shows a dark horizontal bar of three buttons next to the anchor v: praise,
     * comment, then delete for the post's author or report for anyone else.
     */
    public PopupWindow newWindow(View v, final VitasphereModel item, final OnMenuClickListener listener) {
        LinearLayout layout = new LinearLayout(getContext(), null);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(marginSpace, marginSpace / 2, marginSpace, marginSpace / 2);
        layout.setBackgroundColor(0xff333333);
        final PopupWindow window = new PopupWindow(layout);
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.PopupMenuAnimation);
        final User user = UserHelper.getInstance().getOnLineUser();

        // isUser is true when the current user wrote the post, which turns the third button into
        // delete.
        isUser = item.getUsrId() == user.getId();
        // The states start afresh for each post, so a card bound again does not keep the last one's.
        hasPraise = hasReport = false;
        List<ActionEntity> action = item.getAction();
        if (action != null && !action.isEmpty()) {
            for (ActionEntity entity : action) {
                // Only the current user's own actions count. Code 1 marks a praise, and code 2
                // marks a report unless the user is the author, so an author never sees the
                // reported label.
                if (entity.getUsrId() == user.getId()) {
                    //判断是否点赞
                    if (entity.getAction() == 1)
                        hasPraise = true;
                    //判断是否举报
                    if (!isUser && entity.getAction() == 2)
                        hasReport = true;
                }
            }
        } else {
            hasPraise = false;
            hasReport = false;
        }
        final TextView mPraiseView = new TextView(getContext());
        // The label shows the praised text when hasPraise is set and the praise text otherwise.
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
                // hasPraise is read from the field at click time, not copied when the popup was
                // built.
                listener.praise(hasPraise);
            }
        });
        View mDivider = new View(getContext());
        mDivider.setBackgroundColor(Color.BLACK);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtil.getPercentWidthSize(1), nameSize);
        dividerParams.leftMargin = dividerParams.rightMargin = marginSpace / 2;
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
        LinearLayout.LayoutParams dividerParams1 = new LinearLayout.LayoutParams(DensityUtil.getPercentWidthSize(1), nameSize);
        dividerParams1.leftMargin = dividerParams1.rightMargin = marginSpace / 2;
        dividerParams1.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(mDivider1, dividerParams1);
        final TextView mReport = new TextView(getContext());
        mReport.setTextColor(Color.WHITE);
        mReport.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        // The author gets the delete label; anyone else gets the reported or report label,
        // depending on hasReport.
        mReport.setText(isUser ? "删除" : hasReport ? "已举报" : "举报  ");
        mReport.setCompoundDrawables(jubao, null, null, null);
        mReport.setCompoundDrawablePadding(marginSpace / 2);
        layout.addView(mReport);
        mReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (isUser)
                    listener.delete();
                else
                    listener.report(hasReport);
            }
        });
        // A measure spec of 0 is UNSPECIFIED, so the bar takes its natural size. The window is
        // then sized to that, since it was created without a size.
        layout.measure(0, 0);
        window.setWidth(layout.getMeasuredWidth());
        window.setHeight(layout.getMeasuredHeight());
        window.setFocusable(true);
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        // With TOP|END gravity the x offset counts from the right edge, so screen width minus the
        // icon's left plus marginSpace puts the bar's right edge marginSpace left of the icon. The
        // y value centers the bar on the icon: a 60 px bar beside a 40 px icon is raised by (60 -
        // 40) / 2 = 10 px.
        window.showAtLocation(v, Gravity.TOP | Gravity.END, DensityUtil.getInstance().getScreenWidth() - rect.left + marginSpace, rect.top - (layout.getMeasuredHeight() - v.getHeight()) / 2);
        return window;
    }

    /**
     * Receives the reply hint text, plus the id and nickname of the comment author being answered.
     */
    public interface OnCommentClickListener {
        void comment(String content, int id, String name);
    }
}
