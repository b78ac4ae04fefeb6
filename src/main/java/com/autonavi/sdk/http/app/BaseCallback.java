/*
 * Turns a JSON response into a typed result and sends every failure to the single
 * error(ServerException) method. prepare first checks the response's code and result flags and
 * throws for business errors; otherwise it picks a parser from URLBuilder.ResultProperty
 * annotations and parses into the subclass's Result type argument.
 */
package com.autonavi.sdk.http.app;

import com.autonavi.common.Callback;
import com.autonavi.common.URLBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.evdeno.el.impl.ReflectUtil;

/**
 * 网络请求回调类<br>
 * 封装了网络层返回的异常与接口返回的异常，并且封装了对请求结果的解析
 * 
 * @param <Result> 请求结果类型
 */
public abstract class BaseCallback<Result> implements Callback.PrepareCallback<JSONObject, Result> {
    /**
     * 默认业务异常提示
     */
    private static final String DEFAULT_ERROR_MSG = "未知错误，请稍后重试";
    
    /**
     * 默认无法连接网络的提示
     */
    private static final String DEFAULT_NETWORK_ERROR_MSG = "请检查网络后重试";
    
    @Override
    public final void error(Throwable ex, boolean isCallbackError) {
        // A ServerException, such as one thrown by prepare, passes through unchanged; anything
        // else is wrapped with code 0 and DEFAULT_ERROR_MSG when isCallbackError is true,
        // DEFAULT_NETWORK_ERROR_MSG otherwise.
        if(ex instanceof ServerException){
            error((ServerException) ex);
        } else {
            error(new ServerException(0, isCallbackError?DEFAULT_ERROR_MSG:DEFAULT_NETWORK_ERROR_MSG, ex));
        }
    }
    
    @Override
    public abstract void callback(Result result);
    
    /**
     * 错误回调，由子类实现。<br>
     * 注意，子类实现时，需要添加注解@{@link ServerException.ExceptionType}指定业务异常类名
     * @param ex 异常对象
     */
    @ServerException.ExceptionType(ServerException.class)
    public abstract void error(ServerException ex);
    
    @Override
    public final Result prepare(JSONObject json) {
    	Class<?> thizCls = getClass();
        if(json != null) {
            // Absent fields count as success: code defaults to 1 and result to true, so {"code":0}
            // or {"result":false} is an error while {} is not.
            int code = json.optInt("code", 1);
            String message = json.optString("message","");
            boolean result = json.optBoolean("result", true);
            if (code != 1 || !result) {
	            try {
                    // getMethod finds the subclass override, and method annotations are not
                    // inherited, so only the subclass's own @ExceptionType applies; without it the
                    // server message is replaced by DEFAULT_ERROR_MSG.
                    Method errMethod = thizCls.getMethod("error", ServerException.class);
                    ServerException.ExceptionType typeAnnotation = errMethod.getAnnotation(ServerException.ExceptionType.class);
                    if(typeAnnotation != null) {
                    	Class<?> exceptionCls = (Class<?>) typeAnnotation.value();
    	                // The annotated class needs a public (int, String) constructor; a failed
    	                // lookup or construction is wrapped below with the same code.
    	                Constructor<?> exceptionCon = exceptionCls.getConstructor(int.class, String.class);
    	                throw (ServerException) exceptionCon.newInstance(code, message);
                    }
                    throw new ServerException(code, DEFAULT_ERROR_MSG);
	            } catch (ServerException ex){
	            	throw ex;
	            } catch (Throwable ex) {
	            	throw new ServerException(code, DEFAULT_ERROR_MSG, ex);
	            }
            }
        }
        Result result = null;
        @SuppressWarnings("unchecked")
        Class<Result> rtType = (Class<Result>) ReflectUtil.getParameterizedType(getClass(), BaseCallback.class, 0);
        // With Boolean as the type argument nothing is parsed and the result is true.
        if(!rtType.equals(Boolean.class)) {
	        try {
	        	// Needs a public callback taking exactly the resolved Result class, else this
	        	// fails as code 0.
	        	Method method = thizCls.getMethod("callback", rtType);
	            
	            JSONObject jo = json;
	            URLBuilder.ResultProperty property = method.getAnnotation(URLBuilder.ResultProperty.class);
	            // An annotation on callback takes precedence over one on the result class.
	            if(property == null) {
	            	property = rtType.getAnnotation(URLBuilder.ResultProperty.class);
	            }
	            URLBuilder.ResultParser<Result> parser;
	            if(property != null) {
	                String propertyName = property.value();
	                
	                // A non-empty property name narrows parsing to that nested object.
	                if(propertyName.length() > 0) {
	                    jo = jo.optJSONObject(propertyName);
	                }
	                Class<?> parserCls = property.parser();
	                
	                if(parserCls.equals(URLBuilder.DefaultResultParser.class)) {
	                    parser = new URLBuilder.DefaultResultParser<Result>(rtType);
	                } else {
	                    parser = (URLBuilder.ResultParser<Result>) parserCls.newInstance();
	                }
	            } else {
	                parser = new URLBuilder.DefaultResultParser<Result>(rtType);
	            }
	            result = parser.parse(jo);
	        } catch (Throwable e) {
	            // Reflection and parsing failures keep only the cause's message.
	            throw new ServerException(0, e.getMessage());
	        }
        } else {
        	result = ((Result) (Object)true);
        }
        return result;
    }
}
