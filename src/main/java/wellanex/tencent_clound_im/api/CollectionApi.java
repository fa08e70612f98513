package wellanex.tencent_clound_im.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import wellanex.tencent_clound_im.entities.BaseResultModel;
import wellanex.tencent_clound_im.entities.CollectionMsgModel;

/**
 * Retrofit calls of the backend for a user's collected messages.
 */
public interface CollectionApi {
    /** One page (from 1) of a user's collected messages, newest first. */
    @GET("api/collections")
    Observable<BaseResultModel<CollectionMsgModel>> getCollections(@Query("identifier") String identifier,
                                                                   @Query("page") int page);

    /** Deletes one collected message of the user. */
    @FormUrlEncoded
    @POST("api/collections/delete")
    Observable<BaseResultModel<Object>> deleteCollection(@Field("collect_id") int collectId,
                                                         @Field("identifier") String identifier);
}
