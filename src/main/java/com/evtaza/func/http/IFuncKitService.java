package com.evtaza.func.http;

import com.evtaza.func.module.calorie.check.CalorieHomeBean;
import com.evtaza.func.module.calorie.check.CalorieListBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The function kit's server calls: the calorie home (categories and the first category's foods)
 * and a page of a category's foods, or of a search by name when sortId is empty.
 */
public interface IFuncKitService {

    @GET("api/calorie/home")
    Observable<FuncKitResponse<CalorieHomeBean>> getCalorieHomeData();

    @GET("api/calorie/list")
    Observable<FuncKitResponse<CalorieListBean>> getCalorieListData(@Query("keyword") String keyword,
                                                                    @Query("sortId") String sortId,
                                                                    @Query("page") String page);
}
