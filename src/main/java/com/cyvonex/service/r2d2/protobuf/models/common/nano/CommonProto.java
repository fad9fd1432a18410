package com.cyvonex.service.r2d2.protobuf.models.common.nano;

/**
 * Constants form separate groups that reuse the same numbers: OK, FEMALE, OLD, BOOKED and
 * FREE_OPEN are all 0. Compare a value only within its own group.
 */
public interface CommonProto {
    int OK = 0;
    int NOT_FOUND = 1;
    int VALUE_ERROR = 2;
    int METADATA_MISSING = 3;
    int ACCOUNT_TOKEN_ERROR = 4;
    int THIRD_PARTY_API_ERROR = 5;
    int SERVER_ERROR = 90;
    int SERVER_EXCEPTION = 91;
    int SERVER_DEPRECATED = 92;
    int ACCESS_DENY = 93;
    int NOT_MODIFIED = 100;

    int MALE = 1;
    int FEMALE = 0;

    // old cyvonex
    int OLD = 0;
    // new cyvonex
    int NEW = 1;
    
    // 预定 ：booked    
    int BOOKED = 0;
    // 上课中 ：in class    
    int IN_CLASS = 1;
    // 取消 ：canceled    
    int CANCELED = 2;
    // 完成 ：finished 
    int FINISHED = 3;
    
    // 免费开放
    int FREE_OPEN = 0;
    // 高级开放
    int SUPERIOR_OPEN = 1;
    
}
