/*
 * What a summary row needs: an avatar drawable resource id and a display name.
 */
package wellanex.tencent_clound_im.model;

/**
 * 列表中显示的资料摘要：头像资源和名称（ProfileSummaryAdapter 的元素）
 */
public interface ProfileSummary {
    int getAvatarRes();

    String getName();
}
