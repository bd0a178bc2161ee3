package com.talbenix.knowi.utils.version;

//服务端版本更新请求，返回的状态码
public interface UpdateStatus {
    /**
     * Codes are compared by value, so each one must stay distinct.
     */
    int ERROR = -1;// 服务端异常响应
    int NO = 1;// 无更新
    int YES = 2;// 有更新
    int TIMEOUT = 3;// 超时
    int NOWIFI = 4;// 没有WIFI网络
}
