package com.cmic.thirdpartyapi.hecaiyun;

import com.cmic.thirdpartyapi.hecaiyun.entity.GetDiskRequest;
import com.cmic.thirdpartyapi.hecaiyun.entity.GetDiskResponse;
import com.cmic.thirdpartyapi.hecaiyun.entity.GetUploadFileUrlRequest;
import com.cmic.thirdpartyapi.hecaiyun.entity.UploadFileResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 *
 * 和彩云服务
 *
 */
public interface HeCaiYunService {

    /**
     * 获取网盘目录信息
     * @param headers 请求头
     * @param body 请求体
     * @return getDiskResponse
     */
    @POST("/richlifeApp/devapp/ICatalog")
    Flowable<GetDiskResponse> getDisk(
            @HeaderMap Map<String, String> headers,
            @Body GetDiskRequest body);




    /**
     * PC文件上传
     * @param headers 请求头
     * @param body 请求体
     * @return uploadFileResponse
     */
    @POST("/richlifeApp/devapp/IUploadAndDownload")
    Flowable<UploadFileResponse> uploadFile(
            @HeaderMap Map<String, String> headers,
            @Body GetUploadFileUrlRequest body);

}
