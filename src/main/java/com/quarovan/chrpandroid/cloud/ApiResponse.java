/*
 * Envelope that a JSON reply is parsed into: a text status, a message that defaults to empty, and
 * the endpoint's payload, typed by the parameter.
 */
package com.quarovan.chrpandroid.cloud;

/**
 *
 * @param <Response> 接口对应的JSON数据实体Bean
 */
public class ApiResponse<Response> {

    public static final int ERROR_TOKEN_IS_INVALID = 2;

    public static final int ERROR_TOKEN_NOT_FOUND = -100;

    public String status;
    public String msg = "";

    public Response data;

}
