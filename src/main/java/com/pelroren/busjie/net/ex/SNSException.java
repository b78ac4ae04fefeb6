/*
 * Server error carrying a numeric code, whose user-facing text is chosen from that code rather
 * than from the message passed in. The constructor hands both code and message to ServerException
 * unchanged. getLocalizedMessage then maps the inherited code through a fixed table of login,
 * account binding, verification code, rate limit and comment errors. Any code without its own case
 * falls back to a generic server-busy text.
 */
package com.pelroren.busjie.net.ex;

import com.autonavi.sdk.http.app.ServerException;

public class SNSException extends ServerException {
    /**
     * Adds nothing beyond the superclass constructor; all behaviour of this subclass lives in
     * getLocalizedMessage.
     */
    public SNSException(int code, String msg) {
        super(code, msg);
    }

    /**
     * Ignores the msg given to the constructor and builds text only from code; for example code 16
     * gives the wrong username or password text, while code 6 has no case and gets the server-busy
     * text.
     */
    @Override
    public String getLocalizedMessage() {
        String msg;
        // Reads code inherited from ServerException, so this lookup depends on that field holding
        // the value passed to the constructor.
        switch (code) {
            // Codes 0, 2, 61 and the default branch all return the same server-busy text, so the
            // returned message cannot tell these codes apart from an unknown one.
            case 0: // 服务器忙，请稍后重试
                msg = "服务器忙，请稍后重试";
                break;
            case 1:
                msg = "";
                break;
            case 2:
                msg = "服务器忙，请稍后重试";
                break;
            case 3: // 请求格式不正确
                msg = "格式不正确，请重新输入";
                break;

            case 4: // 签名错误
                msg = "签名错误";
                break;
            case 5: // 认证过期
                msg = "认证过期";
                break;
            case 7: // 验证不存在
                msg = "验证不存在";
                break;
            case 14: // 您尚未登录
                msg = "您尚未登录";
                break;

            case 15: // 用户名填写错误，为3-12个字母，数字和下划线
                msg = "用户名支持3-12位字母、数字和下划线，以字母开头";
                break;
            case 16: // 用户名不存在，或密码错误
                msg = "用户名/密码错误，请重试";
                break;
            case 17: // 验证码错误
                msg = "验证码不正确，请重新输入";
                break;
            case 20: // 用户名已经存在
                msg = "该用户名已存在，换个用户名试试";
                break;
            case 21: // 昵称已经存在
                msg = "该昵称已存在，换个昵称试试吧";
                break;
            case 23: // 帐号/密码不正确
                msg = "帐号或密码错误，请重新输入";
                break;
            case 24: // token是错的
                msg = "Token无效";
                break;
            case 26: // 邮箱已经绑定过
                msg = "该邮箱已被注册或绑定其他帐号";
                break;
            case 27: // 手机号未绑定
                msg = "该手机尚未绑定，请确认手机号输入正确";
                break;
            case 28: // 邮箱未绑定
                msg = "该邮箱尚未绑定，请确认邮箱输入正确";
                break;
            case 30: // 登录过期
                msg = "登录过期，请重新登录后再试";
                break;
            // Codes 17 and 35 both report a wrong verification code with different wording, while
            // 23 and 56 return identical text.
            case 35: // 验证码错误
                msg = "验证码错误";
                break;
            case 36: // 该微博帐号已经被绑定，请绑定其他微博帐号
                msg = "该微博帐号已经被绑定，请绑定其他微博帐号";
                break;
            case 39: // 微博授权成功，请创建高德帐号
                msg = "微博授权成功，请创建高德帐号";
                break;
            case 40: // 已存在绑定的微博
                msg = "已存在绑定的微博";
                break;
            case 41: // 超出每分钟最大请求数
                msg = "超出每分钟最大请求数";
                break;
            case 42: // 超出每小时最大请求数
                msg = "超出每小时最大请求数";
                break;
            case 52: // 验证码过期，请重新获取
                msg = "验证码过期，请重新获取";
                break;
            case 53: // 用户名错误，请重试
                msg = "用户名错误，请重试";
                break;
            case 54: // 邮箱错误
                msg = "邮箱错误，请重新输入";
                break;
            case 55: // 手机号错误
                msg = "手机号错误，请重新输入";
                break;
            case 56: // 帐号或密码错误
                msg = "帐号或密码错误，请重新输入";
                break;
            case 57: // 昵称为3-12个字符，支持中文、英文、数字
                msg = "昵称为3-12个字符，支持中文、英文、数字";
                break;
            case 58: // 该淘宝账号已被绑定
                msg = "该淘宝账号已被绑定";
                break;
            case 59: // 淘宝授权已成功，请创建高德帐号
                msg = "淘宝授权已成功，请创建高德帐号";
                break;
            case 61: // 服务器忙，请稍后重试
                msg = "服务器忙，请稍后重试";
                break;

            case 79: // 沃+授权成功，请创建高德帐号
                msg = "沃+授权成功，请创建高德帐号";
                break;
            case 88: //  "该QQ帐号尚未绑定"
                msg = "该QQ帐号尚未绑定";
                break;
            case 89: //  "该QQ帐号已经被绑定"
                msg = "该QQ帐号已经被绑定";
                break;
            case 90: //  "已存在绑定的QQ"
                msg = "已存在绑定的QQ";
                break;
            case 91: //  "读取QQ帐号信息错误"
                msg = "读取QQ帐号信息错误";
                break;

            // Code 113 is the only case here for a repeated comment submission rather than an
            // account or login problem.
            case 113:
                msg = "您已评论，请勿重复提交。";
                break;

            // Any code without a case lands here, including negatives and gaps such as 6, 8 to 13
            // or 100.
            default:
                msg = "服务器忙，请稍后重试";
                break;
        }

        return msg;
    }

}
