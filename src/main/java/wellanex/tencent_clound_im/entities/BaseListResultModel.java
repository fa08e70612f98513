package wellanex.tencent_clound_im.entities;

import java.util.List;

/**
 * Description:http请求返回封装模型
 */
public class BaseListResultModel<T> extends BaseResultModel<List<T>> {
}
