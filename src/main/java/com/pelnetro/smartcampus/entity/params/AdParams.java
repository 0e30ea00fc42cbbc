/*
 * Ad request parameters; the only constructor takes the use-case code, and its implicit super call
 * sets up the auth parameters.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 广告参数
 */
public class AdParams extends BaseParams {
    //使用场景 1 首页；2 学生证；3 缴费弹窗
    private int useCase;

    public AdParams(int useCase) {
        this.useCase = useCase;
    }

    public int getUseCase() {
        return useCase;
    }

    public void setUseCase(int useCase) {
        this.useCase = useCase;
    }
}
