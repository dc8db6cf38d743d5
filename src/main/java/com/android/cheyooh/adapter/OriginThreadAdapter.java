/*
 * Renders the replies under a thread as rows built from item_origin_thread. getView reuses a
 * holder from the row tag, and initData then builds a coloured HTML header from the author and
 * optional reply target. initLikeState switches the icon, background and count colour on the like
 * flag. Display names are HTML-encoded before being wrapped in font tags, so markup inside a name
 * shows as text instead of being parsed.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.home.SubCommontsModel;
import com.android.cheyooh.vb.R;

import java.util.List;

public class OriginThreadAdapter extends SimpleBaseAdapter<SubCommontsModel> {
    public OriginThreadAdapter(Context context, List<SubCommontsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubCommontsModel subCommontsModel = mList.get(position);
        CommentViewHolder commentViewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_origin_thread, null);
            commentViewHolder = new CommentViewHolder();
            commentViewHolder.name = (TextView)convertView.findViewById(R.id.tv_name);
            commentViewHolder.content = (TextView)convertView.findViewById(R.id.comments_content);
            commentViewHolder.likeLayout = (LinearLayout)convertView.findViewById(R.id.layout_like);
            commentViewHolder.likeNum = (TextView)convertView.findViewById(R.id.like_size);
            commentViewHolder.likeIcon = (ImageView)convertView.findViewById(R.id.iv_like);
            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (CommentViewHolder)convertView.getTag();
        }
        initData(commentViewHolder, subCommontsModel);
        return convertView;
    }
    
    private void initData(CommentViewHolder commentViewHolder, SubCommontsModel subCommontsModel) {
        String nameText;
        // Two header forms are built. With no reply target, name "A" gives a blue "A:". With
        // target "B", it gives a blue "A", a grey fixed word, then a blue "B:". String.valueOf
        // turns a null name into the text "null" before encoding.
        if ((subCommontsModel.getBeReplyName() == null) || subCommontsModel.getBeReplyName().equals("")) {
            nameText = "<font color=\"#449dfb\">" + TextUtils.htmlEncode(String.valueOf(subCommontsModel.getName())) + ":";
        } else {
            nameText = "<font color=\"#449dfb\">" + TextUtils.htmlEncode(String.valueOf(subCommontsModel.getName())) + "</font>"
                    + "<font color=\"#828282\">回复</font>" + "<font color=\"#449dfb\">"
                    + TextUtils.htmlEncode(String.valueOf(subCommontsModel.getBeReplyName())) + ":</font>";
        }
        commentViewHolder.name.setText(Html.fromHtml(nameText));
        commentViewHolder.content.setText(subCommontsModel.getContent());
        initLikeState(commentViewHolder, subCommontsModel);
    }
    
    /**
     * Derives three visual states from the single isLike flag. The icon, the layout background and
     * the count colour are all set on every bind, so a recycled row never keeps the previous
     * item's like styling.
     */
    private void initLikeState(CommentViewHolder commentViewHolder, SubCommontsModel subCommontsModel) {
        boolean like = subCommontsModel.isLike();
        commentViewHolder.likeIcon.setBackgroundResource(like ? R.drawable.like_ed : R.drawable.un_like);
        commentViewHolder.likeLayout.setBackgroundResource(like ? R.drawable.like : R.drawable.like_normal);
        commentViewHolder.likeNum.setTextColor(like ? mContext.getResources().getColor(
                R.color.editcar_color2) : mContext.getResources().getColor(R.color.color_828282));
        commentViewHolder.likeNum.setText(subCommontsModel.getLikeNum());
    }
    
    /**
     * Caches the five views looked up once per inflated row. It is stored in the row tag and read
     * back for recycled rows.
     */
    private static class CommentViewHolder {
        private TextView name;
        private TextView content;
        private LinearLayout likeLayout;
        private TextView likeNum;
        private ImageView likeIcon;
    }
}
