package wellanex.tencent_clound_im.entities;

/**
 * Description:本地缓存策略类型
 */
public @interface CacheTactics {
}
