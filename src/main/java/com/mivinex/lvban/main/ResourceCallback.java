package com.mivinex.lvban.main;

import java.util.HashMap;

/**
 * 资源检查/同步回调接口
 * 
 */
public interface ResourceCallback {

    /**
     * 检查回调
     * 
     * @param result
     *            结果：0 - 成功,1 - 检查请求出错
     * @param values
     *            资源编码与对应版本的映射
     */
    public void onCheckFinished(int result, HashMap<String, Integer> values);

    /**
     * 所有更新资源准备好回调
     */
    public void onAllReady();
}
