package com.pelroren.map.fragmentcontainer;

/**
 * 与{@link FragmentInfo}的LaunchMode属性配合使用
 * 是{@link FragmentContainer#addFragment}等打开{@link NodeFragment}的动作的反映
 *
 * 建议使用{@code NodeFragment.java}中{@code startFragment(...)}族函数来使用此功能
 *
 */
public abstract class LaunchMode {

    /**
     * 栈顶复用模式
     *
     * 如果此时栈顶{@link NodeFragment}实例的Class为指定的Class
     * 则不再创建新的{@link NodeFragment}实例，原有栈顶{@link NodeFragment}实例
     * 此时会调用其{@link NodeFragment#onNewNodeFragmentBundle}以获得新的{@code extra}字段值
     * 反之，创建一个新的{@link NodeFragment}实例压入栈顶
     *
     *
     */
    public interface launchModeSingleTop{}

    /**
     * 栈内复用模式
     * 适用于{@link NodeFragment}只需要一个实例的情况(应该增加对应的无历史版本mode)
     * 如果此Mode的{@link NodeFragment}存在于栈内，则其上方的{@link NodeFragment}出栈
     * Fragment本身是否出栈由是否设置{@link NodeFragment#setResult}和其上的MODE决定
     * 反之，创建一个新的{@link NodeFragment}实例压入栈顶
     *
     * 一般情况无历史深度
     */
    public interface launchModeSingleTask {}


    /**
     * 单例模式
     *
     * 在{@link FragmentContainer}的栈内只有一个此{@link NodeFragment}实例
     * 无历史深度，合理应用一般用于二级以上{@link NodeFragment}
     */
    public interface launchModeSingleInstance{}


    /**
     * Extending launchModeSingleTask means any instanceof check for the parent mode also matches
     * this one.
     */
    public interface launchModeSingleTaskWithoutReuse extends launchModeSingleTask {}

    /**
     * Extends launchModeSingleInstance, so checks against the parent interface also match this
     * mode.
     */
    public interface launchModeSingleIntanceWithoutReuse extends launchModeSingleInstance {}

    /**
     * Unlike the other modes this one carries data: implementers return a count through
     * maxDuplicateCount.
     */
    public interface launchModeSingleTopAllowDuplicate {
        /**
         * 连续出现多少次之后，在创建一个
         */
        int maxDuplicateCount();
    }

}
