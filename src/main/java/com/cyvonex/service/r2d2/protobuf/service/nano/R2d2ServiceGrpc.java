/*
 * Defines the client and server plumbing for a gRPC service with twenty-six unary methods whose
 * messages are protobuf nano classes. Each MethodDescriptor constant pairs a full method name with
 * two marshallers. Each marshaller obtains empty messages from a NanoFactory, whose integer id
 * picks a class in getMessageNanoInstance. On the client side, the asynchronous, blocking and
 * ListenableFuture stubs send requests over a Channel through these shared descriptors. On the
 * server side, bindService registers every descriptor with a MethodHandlers instance, and its
 * METHODID value routes the decoded request to the matching overridable method of
 * R2d2ServiceImplBase. The descriptor list, factory ids, METHODID constants and dispatch switch
 * must stay consistent with each other.
 */
package com.cyvonex.service.r2d2.protobuf.service.nano;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * Every member is static and final and is initialised once when the class loads, so every stub and
 * server binding in the process shares the same descriptor constants.
 */
public class R2d2ServiceGrpc {

  /**
   * Private because the class only exposes static members and nested types; stubs and bindings
   * come from newStub, newBlockingStub, newFutureStub or a subclass of R2d2ServiceImplBase.
   */
  private R2d2ServiceGrpc() {}

  /**
   * getServiceDescriptor uses this constant, but the descriptors below repeat the same literal in
   * generateFullMethodName. A rename must change all of them together, because the
   * ServiceDescriptor constructor rejects a method whose service part differs.
   * generateFullMethodName joins service and method with a slash, so the first descriptor,
   * METHOD_TOUCH, gets the service name followed by /Touch. It uses factory ids 0 and 1 and
   * METHODID 0.
   */
  public static final String SERVICE_NAME = "cyvonex.r2d2.service.R2d2Service";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.Empty,
      com.cyvonex.service.r2d2.protobuf.response.common.nano.TouchResponse> METHOD_TOUCH =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "Touch"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.Empty>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.Empty>(0)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.common
              .nano.TouchResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.common
                  .nano.TouchResponse>(1)));
  /**
   * Position 1 uses request factory id 2 and response id 3. Across all descriptors, the descriptor
   * at position k uses request id 2k and response id 2k+1. getMessageNanoInstance must return the
   * declared class for each id. The cast in NanoFactory.newInstance is unchecked, so a wrong class
   * only shows up later as a ClassCastException where the message is used with its declared type.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.models.common.nano.InfoMap,
      com.cyvonex.service.r2d2.protobuf.response.common.nano.InfoMapResponse> METHOD_LAUNCH =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "Launch"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.models.common.nano.InfoMap>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.models.common
                  .nano.InfoMap>(2)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.common.nano
              .InfoMapResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.common
                  .nano.InfoMapResponse>(3)));
  /**
   * Ids 4 and 5, METHODID 2. The reply class Response is shared with eight other descriptors. Each
   * of them still has its own factory id, and getMessageNanoInstance has a separate case returning
   * a new Response for every one of those ids.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.EnrollOpenClassRequest,
      com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> METHOD_ENROLL_OPEN_CLASS =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "EnrollOpenClass"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.EnrollOpenClassRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.request.openClass
                  .nano.EnrollOpenClassRequest>(4)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.common
              .nano.Response>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.common
                  .nano.Response>(5)));
  /**
   * Ids 6 and 7, METHODID 3. LoginResponse is also the reply of METHOD_REFRESH_TOKEN, through
   * factory id 11, so code reading the reply of either method handles the same message class.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.LoginRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse> METHOD_LOGIN =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "Login"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.LoginRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.LoginRequest>(6)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.login
              .nano.LoginResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.login
                  .nano.LoginResponse>(7)));
  /**
   * Position 4, so factory ids 8 and 9 and METHODID_GET_ORDER equal to 4. GetByIdRequest is also
   * the request of GetBabyV1, GetBabyCourseSchedule and GetCustomizedBabyAvatarList. One request
   * class serves four methods, and only the descriptor used for the call decides which server
   * method receives it.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.order.nano.OrderResponse> METHOD_GET_ORDER =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetOrder"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.GetByIdRequest>(8)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.order
              .nano.OrderResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.order
                  .nano.OrderResponse>(9)));
  /**
   * Ids 10 and 11, METHODID 5. It takes the same GetByTokenRequest as GetMineV1,
   * GetBabyCourseInfos and GetMessageSetting, but replies with LoginResponse like METHOD_LOGIN
   * rather than with a class of its own.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse> METHOD_REFRESH_TOKEN =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "RefreshToken"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.request.mine
                  .nano.GetByTokenRequest>(10)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.login
              .nano.LoginResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.login
                  .nano.LoginResponse>(11)));
  /**
   * Ids 12 and 13, METHODID 6. The request comes from the mine request package and the reply from
   * the v1.mine response package. Both package paths must appear identically here, in the ImplBase
   * and stub signatures, in the dispatch cast, and in factory cases 12 and 13.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.MineResponse> METHOD_GET_MINE_V1 =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetMineV1"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.request.mine
                  .nano.GetByTokenRequest>(12)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine
              .nano.MineResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine
                  .nano.MineResponse>(13)));
  /**
   * Ids 14 and 15, METHODID 7. Request messages carry no method identity, so the same
   * GetByTokenRequest object sent through this descriptor or through METHOD_GET_MINE_V1 differs
   * only in the method name on the wire.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyCourseInfosResponse> METHOD_GET_BABY_COURSE_INFOS =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetBabyCourseInfos"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.request.mine
                  .nano.GetByTokenRequest>(14)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine
              .nano.BabyCourseInfosResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine
                  .nano.BabyCourseInfosResponse>(15)));
  /**
   * Ids 16 and 17, METHODID 8. It uses the same request class as GetOrder and
   * GetBabyCourseSchedule, with BabyInfoResponse from the v1.mine response package as the reply.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyInfoResponse> METHOD_GET_BABY_V1 =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetBabyV1"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.GetByIdRequest>(16)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine
              .nano.BabyInfoResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine
                  .nano.BabyInfoResponse>(17)));
  /**
   * Ids 18 and 19, METHODID 9. The request is again GetByIdRequest. BabyCourseScheduleResponse
   * comes from the v1.course package, as do the replies of the next four descriptors.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyCourseScheduleResponse> METHOD_GET_BABY_COURSE_SCHEDULE =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetBabyCourseSchedule"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.GetByIdRequest>(18)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course
              .nano.BabyCourseScheduleResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course
                  .nano.BabyCourseScheduleResponse>(19)));
  /**
   * Ids 20 and 21, METHODID 10. This is the only descriptor using
   * GetByStudentIdAndObjectIdRequest, so factory case 20 is the single place where that class is
   * created.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndObjectIdRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.MajorCourseBookListResponse> METHOD_GET_MAJOR_COURSE_BOOK_LIST =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetMajorCourseBookList"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndObjectIdRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.GetByStudentIdAndObjectIdRequest>(20)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course
              .nano.MajorCourseBookListResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course
                  .nano.MajorCourseBookListResponse>(21)));
  /**
   * Ids 22 and 23, METHODID 11. It shares GetByStudentIdAndTimestampRequest with
   * METHOD_GET_BABY_FINISHED_OPEN_CLASSES (ids 26 and 27), while the two reply classes differ.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.OpenCourseBookListResponse> METHOD_GET_OPEN_COURSE_BOOK_LIST =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetOpenCourseBookList"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.GetByStudentIdAndTimestampRequest>(22)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course
              .nano.OpenCourseBookListResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course
                  .nano.OpenCourseBookListResponse>(23)));
  /**
   * Ids 24 and 25, METHODID 12. Unlike the open-class counterpart two descriptors below, this one
   * has a dedicated request class from the mobile v1.course request package.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.mobile.request.v1.course.nano.GetBabyFinishedOnlineClassesRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOnlineClassesResponse> METHOD_GET_BABY_FINISHED_ONLINE_CLASSES =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetBabyFinishedOnlineClasses"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.request.v1.course.nano.GetBabyFinishedOnlineClassesRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.request.v1.course
                  .nano.GetBabyFinishedOnlineClassesRequest>(24)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course
              .nano.BabyFinishedOnlineClassesResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course
                  .nano.BabyFinishedOnlineClassesResponse>(25)));
  /**
   * Ids 26 and 27, METHODID 13. It reuses the request class of METHOD_GET_OPEN_COURSE_BOOK_LIST
   * and gives a different reply class, BabyFinishedOpenClassesResponse.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOpenClassesResponse> METHOD_GET_BABY_FINISHED_OPEN_CLASSES =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetBabyFinishedOpenClasses"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.GetByStudentIdAndTimestampRequest>(26)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course
              .nano.BabyFinishedOpenClassesResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course
                  .nano.BabyFinishedOpenClassesResponse>(27)));
  /**
   * Ids 28 and 29, METHODID 14. It takes a GetByTokenRequest and returns the same
   * MessageSettingResponse class that METHOD_MESSAGE_SETTING returns for a MessageSettingRequest,
   * so both calls yield the same reply shape.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse> METHOD_GET_MESSAGE_SETTING =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetMessageSetting"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.request.mine
                  .nano.GetByTokenRequest>(28)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting
              .nano.MessageSettingResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting
                  .nano.MessageSettingResponse>(29)));
  /**
   * Ids 30 and 31, METHODID 15. This constant and METHOD_GET_MESSAGE_SETTING differ only by the
   * GET_ prefix, as do the wire names. Their request classes differ, so swapping them in a stub
   * call does not compile.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.mobile.request.v1.setting.nano.MessageSettingRequest,
      com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse> METHOD_MESSAGE_SETTING =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "MessageSetting"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.request.v1.setting.nano.MessageSettingRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.request.v1.setting
                  .nano.MessageSettingRequest>(30)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting
              .nano.MessageSettingResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting
                  .nano.MessageSettingResponse>(31)));
  /**
   * Ids 32 and 33, METHODID 16. The request is BindDeviceRequest and the reply is the shared
   * Response.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.BindDeviceRequest,
      com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> METHOD_BIND_DEVICE =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "BindDevice"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.BindDeviceRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.BindDeviceRequest>(32)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.common
              .nano.Response>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.common
                  .nano.Response>(33)));
  /**
   * Ids 34 and 35, METHODID 17. It mirrors METHOD_BIND_DEVICE but has its own request class,
   * UnbindDeviceRequest, with the same Response reply.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.UnbindDeviceRequest,
      com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> METHOD_UNBIND_DEVICE =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "UnbindDevice"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.UnbindDeviceRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.UnbindDeviceRequest>(34)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.common
              .nano.Response>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.common
                  .nano.Response>(35)));
  /**
   * Ids 36 and 37, METHODID 18. This is the only descriptor using GetByTokenAndTimestampRequest
   * and the MessageResponse class from the message response package.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByTokenAndTimestampRequest,
      com.cyvonex.service.r2d2.protobuf.response.message.nano.MessageResponse> METHOD_GET_MESSAGE_LIST =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetMessageList"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByTokenAndTimestampRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.GetByTokenAndTimestampRequest>(36)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.message
              .nano.MessageResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.message
                  .nano.MessageResponse>(37)));
  /**
   * Ids 38 and 39, METHODID 19. It is the counterpart of METHOD_ENROLL_OPEN_CLASS, taking
   * CancelOpenClassRequest from the same openClass request package and giving the same Response
   * reply.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.CancelOpenClassRequest,
      com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> METHOD_CANCEL_OPEN_CLASS =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "CancelOpenClass"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.CancelOpenClassRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.mobile.request.openClass
                  .nano.CancelOpenClassRequest>(38)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.common
              .nano.Response>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.common
                  .nano.Response>(39)));
  /**
   * Ids 40 and 41, METHODID 20. This is the fourth descriptor taking GetByIdRequest. Its reply is
   * the only class here taken from the response.student package.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest,
      com.cyvonex.service.r2d2.protobuf.response.student.nano.CustomizedBabyAvatarListResponse> METHOD_GET_CUSTOMIZED_BABY_AVATAR_LIST =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "GetCustomizedBabyAvatarList"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.GetByIdRequest>(40)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.student
              .nano.CustomizedBabyAvatarListResponse>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.student
                  .nano.CustomizedBabyAvatarListResponse>(41)));
  /**
   * Ids 42 and 43, METHODID 21. GetByStudentIdAndAliasRequest is shared by this descriptor and the
   * next two. The method name alone routes that request class to updateBabyEnglishName,
   * updateBabyChineseName or updateBabyAvatar.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest,
      com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> METHOD_UPDATE_BABY_ENGLISH_NAME =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "UpdateBabyEnglishName"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.GetByStudentIdAndAliasRequest>(42)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.common
              .nano.Response>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.common
                  .nano.Response>(43)));
  /**
   * Ids 44 and 45, METHODID 22. The types are identical to METHOD_UPDATE_BABY_ENGLISH_NAME; only
   * the method name differs.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest,
      com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> METHOD_UPDATE_BABY_CHINESE_NAME =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "UpdateBabyChineseName"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.GetByStudentIdAndAliasRequest>(44)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.common
              .nano.Response>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.common
                  .nano.Response>(45)));
  /**
   * Ids 46 and 47, METHODID 23. This is the third and last descriptor using
   * GetByStudentIdAndAliasRequest with a Response reply.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest,
      com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> METHOD_UPDATE_BABY_AVATAR =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "UpdateBabyAvatar"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.common
                  .nano.GetByStudentIdAndAliasRequest>(46)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.common
              .nano.Response>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.common
                  .nano.Response>(47)));
  /**
   * Ids 48 and 49, METHODID 24. Unlike the three alias updates above, the gender and birthday
   * updates use dedicated request classes from the request.student package.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyGenderRequest,
      com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> METHOD_UPDATE_BABY_GENDER =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "UpdateBabyGender"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyGenderRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.student
                  .nano.UpdateBabyGenderRequest>(48)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.common
              .nano.Response>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.common
                  .nano.Response>(49)));
  /**
   * Ids 50 and 51, METHODID 25, the last entries. The highest factory id is 51, and any larger id
   * reaches the default branch of getMessageNanoInstance.
   */
  public static final io.grpc.MethodDescriptor<com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyBirthdayRequest,
      com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> METHOD_UPDATE_BABY_BIRTHDAY =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "cyvonex.r2d2.service.R2d2Service", "UpdateBabyBirthday"),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyBirthdayRequest>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.request.student
                  .nano.UpdateBabyBirthdayRequest>(50)),
          io.grpc.protobuf.nano.NanoUtils.<com.cyvonex.service.r2d2.protobuf.response.common
              .nano.Response>marshaller(new NanoFactory<
              com.cyvonex.service.r2d2.protobuf.response.common
                  .nano.Response>(51)));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static R2d2ServiceStub newStub(io.grpc.Channel channel) {
    // The returned stub holds the channel with default CallOptions and starts a new ClientCall on
    // it for each method call. It never shuts the channel down, so the caller keeps ownership of
    // the channel and its lifetime.
    return new R2d2ServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static R2d2ServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Each call made through this stub occupies the calling thread until the single reply or an
    // error arrives. A failure is thrown as a StatusRuntimeException instead of being returned.
    return new R2d2ServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static R2d2ServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Each method of the returned stub hands back a ListenableFuture per call. Cancelling that
    // future cancels the underlying call on the channel.
    return new R2d2ServiceFutureStub(channel);
  }

  /**
   * A subclass overrides the methods it supports, and the server obtains its handlers through
   * bindService. Any method left as is answers with UNIMPLEMENTED status through
   * asyncUnimplementedUnaryCall, so a partial implementation still serves the methods it
   * overrides.
   */
  public static abstract class R2d2ServiceImplBase implements io.grpc.BindableService {

    /**
     * An override must finish the call exactly once, either with onNext followed by onCompleted or
     * with onError alone, on responseObserver.
     */
    public void touch(com.cyvonex.service.r2d2.protobuf.request.common.nano.Empty request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.TouchResponse> responseObserver) {
      // Reports UNIMPLEMENTED to the client without reading the request, so the Empty argument
      // goes unused.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_TOUCH, responseObserver);
    }

    /**
     * The InfoMap argument was created through factory id 2 and filled by the marshaller before
     * dispatch reaches this method.
     */
    public void launch(com.cyvonex.service.r2d2.protobuf.models.common.nano.InfoMap request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.InfoMapResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_LAUNCH, responseObserver);
    }

    /**
     * An override replies with the shared Response class, the same one cancelOpenClass and the
     * device and baby update handlers emit.
     */
    public void enrollOpenClass(com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.EnrollOpenClassRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_ENROLL_OPEN_CLASS, responseObserver);
    }

    /**
     * An override emits LoginResponse, the same class that refreshToken emits, so both handlers
     * produce one reply class.
     */
    public void login(com.cyvonex.service.r2d2.protobuf.request.common.nano.LoginRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_LOGIN, responseObserver);
    }

    /**
     * Reached through METHODID_GET_ORDER, value 4. MethodHandlers.invoke casts the request from
     * its generic Req type to GetByIdRequest before calling here.
     */
    public void getOrder(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.order.nano.OrderResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_ORDER, responseObserver);
    }

    /**
     * Takes the token request class shared with getMineV1, getBabyCourseInfos and
     * getMessageSetting.
     */
    public void refreshToken(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_REFRESH_TOKEN, responseObserver);
    }

    /**
     * If this is not overridden, the UNIMPLEMENTED status arrives at the client differently by
     * stub: through onError on an async stub, as a StatusRuntimeException on a blocking stub, and
     * as a failed future on a future stub.
     */
    public void getMineV1(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.MineResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_MINE_V1, responseObserver);
    }

    /**
     * Runs on a server executor thread. An override that blocks keeps that thread busy until it
     * completes the observer, unless it hands the observer to another thread.
     */
    public void getBabyCourseInfos(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyCourseInfosResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_BABY_COURSE_INFOS, responseObserver);
    }

    /**
     * Dispatched with METHODID 8. Its request was parsed into a new GetByIdRequest obtained from
     * factory id 16.
     */
    public void getBabyV1(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyInfoResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_BABY_V1, responseObserver);
    }

    /**
     * The observer is typed for BabyCourseScheduleResponse, so passing any other class to onNext
     * does not compile.
     */
    public void getBabyCourseSchedule(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyCourseScheduleResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_BABY_COURSE_SCHEDULE, responseObserver);
    }

    /**
     * This is the only handler that receives GetByStudentIdAndObjectIdRequest.
     */
    public void getMajorCourseBookList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndObjectIdRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.MajorCourseBookListResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_MAJOR_COURSE_BOOK_LIST, responseObserver);
    }

    /**
     * Shares its request class with getBabyFinishedOpenClasses. The two are told apart only by the
     * method the client called.
     */
    public void getOpenCourseBookList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.OpenCourseBookListResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_OPEN_COURSE_BOOK_LIST, responseObserver);
    }

    /**
     * Its request comes from the v1.course request package and is created through factory id 24.
     */
    public void getBabyFinishedOnlineClasses(com.cyvonex.service.r2d2.protobuf.mobile.request.v1.course.nano.GetBabyFinishedOnlineClassesRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOnlineClassesResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_BABY_FINISHED_ONLINE_CLASSES, responseObserver);
    }

    /**
     * The counterpart of getOpenCourseBookList, dispatched with METHODID 13.
     */
    public void getBabyFinishedOpenClasses(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOpenClassesResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_BABY_FINISHED_OPEN_CLASSES, responseObserver);
    }

    /**
     * Takes a token request. messageSetting below takes a MessageSettingRequest instead and
     * returns the same response class.
     */
    public void getMessageSetting(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_MESSAGE_SETTING, responseObserver);
    }

    /**
     * Dispatched with METHODID 15, while getMessageSetting above uses 14.
     */
    public void messageSetting(com.cyvonex.service.r2d2.protobuf.mobile.request.v1.setting.nano.MessageSettingRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_MESSAGE_SETTING, responseObserver);
    }

    /**
     * Replies with the shared Response. An exception thrown here instead of a call to onError is
     * turned into an error status for the client by the server.
     */
    public void bindDevice(com.cyvonex.service.r2d2.protobuf.request.common.nano.BindDeviceRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_BIND_DEVICE, responseObserver);
    }

    /**
     * Dispatched with METHODID 17. Its request class differs from bindDevice's, so the two
     * handlers cannot be swapped at compile time.
     */
    public void unbindDevice(com.cyvonex.service.r2d2.protobuf.request.common.nano.UnbindDeviceRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_UNBIND_DEVICE, responseObserver);
    }

    /**
     * The only handler receiving GetByTokenAndTimestampRequest; it replies with MessageResponse
     * from the message response package.
     */
    public void getMessageList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByTokenAndTimestampRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.message.nano.MessageResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_MESSAGE_LIST, responseObserver);
    }

    /**
     * Paired with enrollOpenClass; both reply with the shared Response.
     */
    public void cancelOpenClass(com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.CancelOpenClassRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_CANCEL_OPEN_CLASS, responseObserver);
    }

    /**
     * Dispatched with METHODID 20 and reached with a GetByIdRequest, as are getOrder, getBabyV1
     * and getBabyCourseSchedule.
     */
    public void getCustomizedBabyAvatarList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.student.nano.CustomizedBabyAvatarListResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_CUSTOMIZED_BABY_AVATAR_LIST, responseObserver);
    }

    /**
     * The first of three handlers receiving GetByStudentIdAndAliasRequest. Only the override gives
     * that request its meaning for this method.
     */
    public void updateBabyEnglishName(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_UPDATE_BABY_ENGLISH_NAME, responseObserver);
    }

    /**
     * Same request and reply classes as updateBabyEnglishName, reached with METHODID 22.
     */
    public void updateBabyChineseName(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_UPDATE_BABY_CHINESE_NAME, responseObserver);
    }

    /**
     * Same types as the two name updates, reached with METHODID 23.
     */
    public void updateBabyAvatar(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_UPDATE_BABY_AVATAR, responseObserver);
    }

    /**
     * Receives the dedicated UpdateBabyGenderRequest created by factory id 48.
     */
    public void updateBabyGender(com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyGenderRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_UPDATE_BABY_GENDER, responseObserver);
    }

    /**
     * The last handler, reached with METHODID 25, with UpdateBabyBirthdayRequest from factory id
     * 50.
     */
    public void updateBabyBirthday(com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyBirthdayRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_UPDATE_BABY_BIRTHDAY, responseObserver);
    }

    /**
     * Registers one handler per descriptor, each a MethodHandlers bound to this instance and one
     * METHODID. The builder's build checks that the registered methods and the descriptor's
     * methods match one for one, so a descriptor added to one list but not the other fails at bind
     * time. A mismatched pair passes that check, though. Pairing METHOD_LOGIN with
     * METHODID_GET_ORDER would build, but on the first call it would cast a LoginRequest to
     * GetByIdRequest and throw ClassCastException.
     */
    @java.lang.Override public io.grpc.ServerServiceDefinition bindService() {
      // A new ServiceDescriptor and a new set of handlers are built on every call. Binding the
      // same object twice yields two independent definitions that both dispatch to it.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_TOUCH,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.Empty,
                com.cyvonex.service.r2d2.protobuf.response.common.nano.TouchResponse>(
                  this, METHODID_TOUCH)))
          .addMethod(
            METHOD_LAUNCH,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.models.common.nano.InfoMap,
                com.cyvonex.service.r2d2.protobuf.response.common.nano.InfoMapResponse>(
                  this, METHODID_LAUNCH)))
          .addMethod(
            METHOD_ENROLL_OPEN_CLASS,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.EnrollOpenClassRequest,
                com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>(
                  this, METHODID_ENROLL_OPEN_CLASS)))
          .addMethod(
            METHOD_LOGIN,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.LoginRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse>(
                  this, METHODID_LOGIN)))
          .addMethod(
            METHOD_GET_ORDER,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.order.nano.OrderResponse>(
                  this, METHODID_GET_ORDER)))
          .addMethod(
            METHOD_REFRESH_TOKEN,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse>(
                  this, METHODID_REFRESH_TOKEN)))
          .addMethod(
            METHOD_GET_MINE_V1,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.MineResponse>(
                  this, METHODID_GET_MINE_V1)))
          .addMethod(
            METHOD_GET_BABY_COURSE_INFOS,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyCourseInfosResponse>(
                  this, METHODID_GET_BABY_COURSE_INFOS)))
          .addMethod(
            METHOD_GET_BABY_V1,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyInfoResponse>(
                  this, METHODID_GET_BABY_V1)))
          .addMethod(
            METHOD_GET_BABY_COURSE_SCHEDULE,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyCourseScheduleResponse>(
                  this, METHODID_GET_BABY_COURSE_SCHEDULE)))
          .addMethod(
            METHOD_GET_MAJOR_COURSE_BOOK_LIST,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndObjectIdRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.MajorCourseBookListResponse>(
                  this, METHODID_GET_MAJOR_COURSE_BOOK_LIST)))
          .addMethod(
            METHOD_GET_OPEN_COURSE_BOOK_LIST,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.OpenCourseBookListResponse>(
                  this, METHODID_GET_OPEN_COURSE_BOOK_LIST)))
          .addMethod(
            METHOD_GET_BABY_FINISHED_ONLINE_CLASSES,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.mobile.request.v1.course.nano.GetBabyFinishedOnlineClassesRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOnlineClassesResponse>(
                  this, METHODID_GET_BABY_FINISHED_ONLINE_CLASSES)))
          .addMethod(
            METHOD_GET_BABY_FINISHED_OPEN_CLASSES,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOpenClassesResponse>(
                  this, METHODID_GET_BABY_FINISHED_OPEN_CLASSES)))
          .addMethod(
            METHOD_GET_MESSAGE_SETTING,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse>(
                  this, METHODID_GET_MESSAGE_SETTING)))
          .addMethod(
            METHOD_MESSAGE_SETTING,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.mobile.request.v1.setting.nano.MessageSettingRequest,
                com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse>(
                  this, METHODID_MESSAGE_SETTING)))
          .addMethod(
            METHOD_BIND_DEVICE,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.BindDeviceRequest,
                com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>(
                  this, METHODID_BIND_DEVICE)))
          .addMethod(
            METHOD_UNBIND_DEVICE,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.UnbindDeviceRequest,
                com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>(
                  this, METHODID_UNBIND_DEVICE)))
          .addMethod(
            METHOD_GET_MESSAGE_LIST,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByTokenAndTimestampRequest,
                com.cyvonex.service.r2d2.protobuf.response.message.nano.MessageResponse>(
                  this, METHODID_GET_MESSAGE_LIST)))
          .addMethod(
            METHOD_CANCEL_OPEN_CLASS,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.CancelOpenClassRequest,
                com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>(
                  this, METHODID_CANCEL_OPEN_CLASS)))
          .addMethod(
            METHOD_GET_CUSTOMIZED_BABY_AVATAR_LIST,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest,
                com.cyvonex.service.r2d2.protobuf.response.student.nano.CustomizedBabyAvatarListResponse>(
                  this, METHODID_GET_CUSTOMIZED_BABY_AVATAR_LIST)))
          .addMethod(
            METHOD_UPDATE_BABY_ENGLISH_NAME,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest,
                com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>(
                  this, METHODID_UPDATE_BABY_ENGLISH_NAME)))
          .addMethod(
            METHOD_UPDATE_BABY_CHINESE_NAME,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest,
                com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>(
                  this, METHODID_UPDATE_BABY_CHINESE_NAME)))
          .addMethod(
            METHOD_UPDATE_BABY_AVATAR,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest,
                com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>(
                  this, METHODID_UPDATE_BABY_AVATAR)))
          .addMethod(
            METHOD_UPDATE_BABY_GENDER,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyGenderRequest,
                com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>(
                  this, METHODID_UPDATE_BABY_GENDER)))
          .addMethod(
            METHOD_UPDATE_BABY_BIRTHDAY,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyBirthdayRequest,
                com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>(
                  this, METHODID_UPDATE_BABY_BIRTHDAY)))
          .build();
    }
  }

  /**
   * Each method starts the call and returns at once; the reply, completion or error arrives later
   * through the observer on a gRPC thread. Instances are immutable, and AbstractStub methods such
   * as withDeadlineAfter produce configured copies through build.
   */
  public static final class R2d2ServiceStub extends io.grpc.stub.AbstractStub<R2d2ServiceStub> {
    /**
     * Used only by newStub; the stub starts with default CallOptions.
     */
    private R2d2ServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Used by build to carry changed CallOptions into the new copy.
     */
    private R2d2ServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this when a with method needs a new stub. Returning a stub of another
     * class or dropping callOptions would lose the deadline or other options set on that copy.
     */
    @java.lang.Override
    protected R2d2ServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new R2d2ServiceStub(channel, callOptions);
    }

    /**
     * Creates a new ClientCall from the channel with this stub's options on every invocation, so
     * concurrent calls on one stub share no call state.
     */
    public void touch(com.cyvonex.service.r2d2.protobuf.request.common.nano.Empty request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.TouchResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_TOUCH, getCallOptions()), request, responseObserver);
    }

    /**
     * The observer receives exactly one onNext with the InfoMapResponse followed by onCompleted,
     * or onError alone.
     */
    public void launch(com.cyvonex.service.r2d2.protobuf.models.common.nano.InfoMap request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.InfoMapResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_LAUNCH, getCallOptions()), request, responseObserver);
    }

    /**
     * A server failure, including UNIMPLEMENTED from an ImplBase that does not override
     * enrollOpenClass, reaches responseObserver.onError as a StatusRuntimeException.
     */
    public void enrollOpenClass(com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.EnrollOpenClassRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_ENROLL_OPEN_CLASS, getCallOptions()), request, responseObserver);
    }

    /**
     * Returns before the server replies; the observer's callbacks run later and not on the calling
     * thread.
     */
    public void login(com.cyvonex.service.r2d2.protobuf.request.common.nano.LoginRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_LOGIN, getCallOptions()), request, responseObserver);
    }

    /**
     * Uses METHOD_GET_ORDER, so the request is serialized by the marshaller built with factory id
     * 8, and the reply is parsed into a new instance from factory id 9.
     */
    public void getOrder(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.order.nano.OrderResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_ORDER, getCallOptions()), request, responseObserver);
    }

    /**
     * Uses the same request class as getMineV1. The descriptor chosen here means the call goes to
     * RefreshToken and the reply is a LoginResponse.
     */
    public void refreshToken(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_REFRESH_TOKEN, getCallOptions()), request, responseObserver);
    }

    /**
     * getCallOptions supplies any deadline set through withDeadlineAfter on this stub copy, so it
     * applies to this call as well.
     */
    public void getMineV1(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.MineResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_MINE_V1, getCallOptions()), request, responseObserver);
    }

    /**
     * Same request class as getMineV1; only METHOD_GET_BABY_COURSE_INFOS routes it to a different
     * server method.
     */
    public void getBabyCourseInfos(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyCourseInfosResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_BABY_COURSE_INFOS, getCallOptions()), request, responseObserver);
    }

    /**
     * Passes a GetByIdRequest; the reply is parsed through factory id 17 into BabyInfoResponse.
     */
    public void getBabyV1(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyInfoResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_BABY_V1, getCallOptions()), request, responseObserver);
    }

    public void getBabyCourseSchedule(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyCourseScheduleResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_BABY_COURSE_SCHEDULE, getCallOptions()), request, responseObserver);
    }

    /**
     * This is the only client call carrying GetByStudentIdAndObjectIdRequest.
     */
    public void getMajorCourseBookList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndObjectIdRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.MajorCourseBookListResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_MAJOR_COURSE_BOOK_LIST, getCallOptions()), request, responseObserver);
    }

    /**
     * Shares its request class with getBabyFinishedOpenClasses; the descriptor passed to newCall
     * selects the server method.
     */
    public void getOpenCourseBookList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.OpenCourseBookListResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_OPEN_COURSE_BOOK_LIST, getCallOptions()), request, responseObserver);
    }

    public void getBabyFinishedOnlineClasses(com.cyvonex.service.r2d2.protobuf.mobile.request.v1.course.nano.GetBabyFinishedOnlineClassesRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOnlineClassesResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_BABY_FINISHED_ONLINE_CLASSES, getCallOptions()), request, responseObserver);
    }

    public void getBabyFinishedOpenClasses(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOpenClassesResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_BABY_FINISHED_OPEN_CLASSES, getCallOptions()), request, responseObserver);
    }

    /**
     * Reads with a token request, while messageSetting just below sends a MessageSettingRequest;
     * both observers receive MessageSettingResponse.
     */
    public void getMessageSetting(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_MESSAGE_SETTING, getCallOptions()), request, responseObserver);
    }

    public void messageSetting(com.cyvonex.service.r2d2.protobuf.mobile.request.v1.setting.nano.MessageSettingRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_MESSAGE_SETTING, getCallOptions()), request, responseObserver);
    }

    /**
     * Bind and unbind each open their own call. Nothing in this stub orders the two calls, so a
     * caller that needs one to finish first must wait for its observer.
     */
    public void bindDevice(com.cyvonex.service.r2d2.protobuf.request.common.nano.BindDeviceRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_BIND_DEVICE, getCallOptions()), request, responseObserver);
    }

    public void unbindDevice(com.cyvonex.service.r2d2.protobuf.request.common.nano.UnbindDeviceRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_UNBIND_DEVICE, getCallOptions()), request, responseObserver);
    }

    public void getMessageList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByTokenAndTimestampRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.message.nano.MessageResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_MESSAGE_LIST, getCallOptions()), request, responseObserver);
    }

    /**
     * Counterpart of enrollOpenClass; both deliver the shared Response class to the observer.
     */
    public void cancelOpenClass(com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.CancelOpenClassRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_CANCEL_OPEN_CLASS, getCallOptions()), request, responseObserver);
    }

    public void getCustomizedBabyAvatarList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.student.nano.CustomizedBabyAvatarListResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_CUSTOMIZED_BABY_AVATAR_LIST, getCallOptions()), request, responseObserver);
    }

    public void updateBabyEnglishName(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_UPDATE_BABY_ENGLISH_NAME, getCallOptions()), request, responseObserver);
    }

    public void updateBabyChineseName(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_UPDATE_BABY_CHINESE_NAME, getCallOptions()), request, responseObserver);
    }

    /**
     * The three alias updates send the same request class and differ only in the descriptor passed
     * to newCall.
     */
    public void updateBabyAvatar(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_UPDATE_BABY_AVATAR, getCallOptions()), request, responseObserver);
    }

    public void updateBabyGender(com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyGenderRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_UPDATE_BABY_GENDER, getCallOptions()), request, responseObserver);
    }

    /**
     * The last async method. Like all the others, it passes the stub's current CallOptions into
     * the new call.
     */
    public void updateBabyBirthday(com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyBirthdayRequest request,
        io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_UPDATE_BABY_BIRTHDAY, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Each method waits on the calling thread for the single reply and returns it, throwing
   * StatusRuntimeException on any non-OK status. Calling it from a thread that must stay
   * responsive stalls that thread for the length of the call.
   */
  public static final class R2d2ServiceBlockingStub extends io.grpc.stub.AbstractStub<R2d2ServiceBlockingStub> {
    /**
     * Reached only through newBlockingStub, with default CallOptions.
     */
    private R2d2ServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Carries options such as a deadline into copies made by build.
     */
    private R2d2ServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub when a with method creates a configured copy; it must return this
     * class with the given options.
     */
    @java.lang.Override
    protected R2d2ServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new R2d2ServiceBlockingStub(channel, callOptions);
    }

    /**
     * Returns the TouchResponse itself. UNIMPLEMENTED, a deadline or any other failure is thrown
     * rather than returned.
     */
    public com.cyvonex.service.r2d2.protobuf.response.common.nano.TouchResponse touch(com.cyvonex.service.r2d2.protobuf.request.common.nano.Empty request) {
      // blockingUnaryCall takes the channel and options directly and creates the ClientCall
      // itself, while the async and future stubs create it with getChannel().newCall first.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_TOUCH, getCallOptions(), request);
    }

    /**
     * Blocks until the InfoMapResponse arrives or the deadline in the stub's CallOptions, if any,
     * expires.
     */
    public com.cyvonex.service.r2d2.protobuf.response.common.nano.InfoMapResponse launch(com.cyvonex.service.r2d2.protobuf.models.common.nano.InfoMap request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_LAUNCH, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.response.common.nano.Response enrollOpenClass(com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.EnrollOpenClassRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_ENROLL_OPEN_CLASS, getCallOptions(), request);
    }

    /**
     * Login and refreshToken both return LoginResponse, so a caller can treat their results the
     * same way.
     */
    public com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse login(com.cyvonex.service.r2d2.protobuf.request.common.nano.LoginRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_LOGIN, getCallOptions(), request);
    }

    /**
     * Sends through METHOD_GET_ORDER and returns the OrderResponse parsed via factory id 9.
     */
    public com.cyvonex.service.r2d2.protobuf.mobile.response.order.nano.OrderResponse getOrder(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_ORDER, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse refreshToken(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_REFRESH_TOKEN, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.MineResponse getMineV1(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_MINE_V1, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyCourseInfosResponse getBabyCourseInfos(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_BABY_COURSE_INFOS, getCallOptions(), request);
    }

    /**
     * GetByIdRequest again; the descriptor routes it to GetBabyV1 and the result is a
     * BabyInfoResponse.
     */
    public com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyInfoResponse getBabyV1(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_BABY_V1, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyCourseScheduleResponse getBabyCourseSchedule(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_BABY_COURSE_SCHEDULE, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.MajorCourseBookListResponse getMajorCourseBookList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndObjectIdRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_MAJOR_COURSE_BOOK_LIST, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.OpenCourseBookListResponse getOpenCourseBookList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_OPEN_COURSE_BOOK_LIST, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOnlineClassesResponse getBabyFinishedOnlineClasses(com.cyvonex.service.r2d2.protobuf.mobile.request.v1.course.nano.GetBabyFinishedOnlineClassesRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_BABY_FINISHED_ONLINE_CLASSES, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOpenClassesResponse getBabyFinishedOpenClasses(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_BABY_FINISHED_OPEN_CLASSES, getCallOptions(), request);
    }

    /**
     * Both message-setting calls return MessageSettingResponse but take different request classes.
     */
    public com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse getMessageSetting(com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_MESSAGE_SETTING, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse messageSetting(com.cyvonex.service.r2d2.protobuf.mobile.request.v1.setting.nano.MessageSettingRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_MESSAGE_SETTING, getCallOptions(), request);
    }

    /**
     * Returns the shared Response. A server that leaves bindDevice unimplemented makes this throw
     * StatusRuntimeException with UNIMPLEMENTED.
     */
    public com.cyvonex.service.r2d2.protobuf.response.common.nano.Response bindDevice(com.cyvonex.service.r2d2.protobuf.request.common.nano.BindDeviceRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_BIND_DEVICE, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.response.common.nano.Response unbindDevice(com.cyvonex.service.r2d2.protobuf.request.common.nano.UnbindDeviceRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_UNBIND_DEVICE, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.response.message.nano.MessageResponse getMessageList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByTokenAndTimestampRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_MESSAGE_LIST, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.response.common.nano.Response cancelOpenClass(com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.CancelOpenClassRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_CANCEL_OPEN_CLASS, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.response.student.nano.CustomizedBabyAvatarListResponse getCustomizedBabyAvatarList(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_CUSTOMIZED_BABY_AVATAR_LIST, getCallOptions(), request);
    }

    /**
     * The three alias updates block the same way and differ only in the descriptor passed to
     * blockingUnaryCall.
     */
    public com.cyvonex.service.r2d2.protobuf.response.common.nano.Response updateBabyEnglishName(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_UPDATE_BABY_ENGLISH_NAME, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.response.common.nano.Response updateBabyChineseName(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_UPDATE_BABY_CHINESE_NAME, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.response.common.nano.Response updateBabyAvatar(com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_UPDATE_BABY_AVATAR, getCallOptions(), request);
    }

    public com.cyvonex.service.r2d2.protobuf.response.common.nano.Response updateBabyGender(com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyGenderRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_UPDATE_BABY_GENDER, getCallOptions(), request);
    }

    /**
     * The last blocking method, and like the others it returns the parsed Response or throws.
     */
    public com.cyvonex.service.r2d2.protobuf.response.common.nano.Response updateBabyBirthday(com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyBirthdayRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_UPDATE_BABY_BIRTHDAY, getCallOptions(), request);
    }
  }

  /**
   * Each method starts the call and returns a ListenableFuture. The future completes with the
   * reply or fails with a StatusRuntimeException carrying the call's status.
   */
  public static final class R2d2ServiceFutureStub extends io.grpc.stub.AbstractStub<R2d2ServiceFutureStub> {
    /**
     * Reached only through newFutureStub, with default CallOptions.
     */
    private R2d2ServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Gives copies from build their changed CallOptions.
     */
    private R2d2ServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub to create configured copies; it must keep both the channel and the
     * options passed in.
     */
    @java.lang.Override
    protected R2d2ServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new R2d2ServiceFutureStub(channel, callOptions);
    }

    /**
     * Starts the call at once. Listeners added to the returned future run when the TouchResponse
     * or the error arrives.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.common.nano.TouchResponse> touch(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.Empty request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_TOUCH, getCallOptions()), request);
    }

    /**
     * Cancelling the returned future cancels the Launch call on the channel.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.common.nano.InfoMapResponse> launch(
        com.cyvonex.service.r2d2.protobuf.models.common.nano.InfoMap request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_LAUNCH, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> enrollOpenClass(
        com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.EnrollOpenClassRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_ENROLL_OPEN_CLASS, getCallOptions()), request);
    }

    /**
     * Its result type matches refreshToken's, so both futures complete with LoginResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse> login(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.LoginRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_LOGIN, getCallOptions()), request);
    }

    /**
     * Sends through METHOD_GET_ORDER; the future's value is the OrderResponse built from factory
     * id 9.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.order.nano.OrderResponse> getOrder(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_ORDER, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse> refreshToken(
        com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_REFRESH_TOKEN, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.MineResponse> getMineV1(
        com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_MINE_V1, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyCourseInfosResponse> getBabyCourseInfos(
        com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_BABY_COURSE_INFOS, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyInfoResponse> getBabyV1(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_BABY_V1, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyCourseScheduleResponse> getBabyCourseSchedule(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_BABY_COURSE_SCHEDULE, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.MajorCourseBookListResponse> getMajorCourseBookList(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndObjectIdRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_MAJOR_COURSE_BOOK_LIST, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.OpenCourseBookListResponse> getOpenCourseBookList(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_OPEN_COURSE_BOOK_LIST, getCallOptions()), request);
    }

    /**
     * The request class comes from the v1.course request package, unlike the shared request of
     * getBabyFinishedOpenClasses.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOnlineClassesResponse> getBabyFinishedOnlineClasses(
        com.cyvonex.service.r2d2.protobuf.mobile.request.v1.course.nano.GetBabyFinishedOnlineClassesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_BABY_FINISHED_ONLINE_CLASSES, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOpenClassesResponse> getBabyFinishedOpenClasses(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_BABY_FINISHED_OPEN_CLASSES, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse> getMessageSetting(
        com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_MESSAGE_SETTING, getCallOptions()), request);
    }

    /**
     * Takes a MessageSettingRequest, while getMessageSetting above takes a token request; both
     * futures yield MessageSettingResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse> messageSetting(
        com.cyvonex.service.r2d2.protobuf.mobile.request.v1.setting.nano.MessageSettingRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_MESSAGE_SETTING, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> bindDevice(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.BindDeviceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_BIND_DEVICE, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> unbindDevice(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.UnbindDeviceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_UNBIND_DEVICE, getCallOptions()), request);
    }

    /**
     * This is the only future call carrying GetByTokenAndTimestampRequest.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.message.nano.MessageResponse> getMessageList(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByTokenAndTimestampRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_MESSAGE_LIST, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> cancelOpenClass(
        com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.CancelOpenClassRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_CANCEL_OPEN_CLASS, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.student.nano.CustomizedBabyAvatarListResponse> getCustomizedBabyAvatarList(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_CUSTOMIZED_BABY_AVATAR_LIST, getCallOptions()), request);
    }

    /**
     * The three alias updates return futures of the shared Response and differ only in the
     * descriptor passed to newCall.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> updateBabyEnglishName(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_UPDATE_BABY_ENGLISH_NAME, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> updateBabyChineseName(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_UPDATE_BABY_CHINESE_NAME, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> updateBabyAvatar(
        com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_UPDATE_BABY_AVATAR, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> updateBabyGender(
        com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyGenderRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_UPDATE_BABY_GENDER, getCallOptions()), request);
    }

    /**
     * The last future method. It creates its ClientCall with the stub's current CallOptions like
     * all the others.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response> updateBabyBirthday(
        com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyBirthdayRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_UPDATE_BABY_BIRTHDAY, getCallOptions()), request);
    }
  }

  /**
   * Dispatch ids for MethodHandlers, numbered 0 to 25 in descriptor order. They must be distinct
   * compile-time constants because they serve as case labels in invoke. They are independent of
   * the NanoFactory ids: GetOrder has METHODID 4 but factory ids 8 and 9.
   */
  private static final int METHODID_TOUCH = 0;
  private static final int METHODID_LAUNCH = 1;
  private static final int METHODID_ENROLL_OPEN_CLASS = 2;
  private static final int METHODID_LOGIN = 3;
  private static final int METHODID_GET_ORDER = 4;
  private static final int METHODID_REFRESH_TOKEN = 5;
  private static final int METHODID_GET_MINE_V1 = 6;
  private static final int METHODID_GET_BABY_COURSE_INFOS = 7;
  private static final int METHODID_GET_BABY_V1 = 8;
  private static final int METHODID_GET_BABY_COURSE_SCHEDULE = 9;
  private static final int METHODID_GET_MAJOR_COURSE_BOOK_LIST = 10;
  private static final int METHODID_GET_OPEN_COURSE_BOOK_LIST = 11;
  private static final int METHODID_GET_BABY_FINISHED_ONLINE_CLASSES = 12;
  private static final int METHODID_GET_BABY_FINISHED_OPEN_CLASSES = 13;
  private static final int METHODID_GET_MESSAGE_SETTING = 14;
  private static final int METHODID_MESSAGE_SETTING = 15;
  private static final int METHODID_BIND_DEVICE = 16;
  private static final int METHODID_UNBIND_DEVICE = 17;
  private static final int METHODID_GET_MESSAGE_LIST = 18;
  private static final int METHODID_CANCEL_OPEN_CLASS = 19;
  private static final int METHODID_GET_CUSTOMIZED_BABY_AVATAR_LIST = 20;
  private static final int METHODID_UPDATE_BABY_ENGLISH_NAME = 21;
  private static final int METHODID_UPDATE_BABY_CHINESE_NAME = 22;
  private static final int METHODID_UPDATE_BABY_AVATAR = 23;
  private static final int METHODID_UPDATE_BABY_GENDER = 24;
  /**
   * The highest id. Another method would take 26 and would need a matching case in invoke and a
   * registration in bindService.
   */
  private static final int METHODID_UPDATE_BABY_BIRTHDAY = 25;

  /**
   * One instance serves each registered method, fixed to a methodId, and invoke switches on that
   * id to call the typed method of the service object. It implements all four ServerCalls method
   * interfaces, but bindService only ever passes it to asyncUnaryCall.
   */
  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The R2d2ServiceImplBase instance whose bindService created this handler; every dispatch goes
     * to it.
     */
    private final R2d2ServiceImplBase serviceImpl;
    /**
     * One of the METHODID constants; it chooses the branch in both invoke methods.
     */
    private final int methodId;

    /**
     * Called only from bindService, with the service object itself and the METHODID matching the
     * descriptor it is registered under.
     */
    public MethodHandlers(R2d2ServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary entry point: ServerCalls passes in the decoded request and the call's observer. The
     * unchecked casts below hold only while the methodId given in bindService belongs to the same
     * descriptor as the request's class.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Each case casts the generic request and observer to the types of one descriptor. The case
      // constant and the descriptor it is paired with in bindService must name the same method.
      switch (methodId) {
        case METHODID_TOUCH:
          serviceImpl.touch((com.cyvonex.service.r2d2.protobuf.request.common.nano.Empty) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.TouchResponse>) responseObserver);
          break;
        case METHODID_LAUNCH:
          serviceImpl.launch((com.cyvonex.service.r2d2.protobuf.models.common.nano.InfoMap) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.InfoMapResponse>) responseObserver);
          break;
        case METHODID_ENROLL_OPEN_CLASS:
          serviceImpl.enrollOpenClass((com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.EnrollOpenClassRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>) responseObserver);
          break;
        case METHODID_LOGIN:
          serviceImpl.login((com.cyvonex.service.r2d2.protobuf.request.common.nano.LoginRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse>) responseObserver);
          break;
        case METHODID_GET_ORDER:
          serviceImpl.getOrder((com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.order.nano.OrderResponse>) responseObserver);
          break;
        // RefreshToken and GetMineV1 cast the request to the same class; only the methodId decides
        // which handler runs.
        case METHODID_REFRESH_TOKEN:
          serviceImpl.refreshToken((com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse>) responseObserver);
          break;
        case METHODID_GET_MINE_V1:
          serviceImpl.getMineV1((com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.MineResponse>) responseObserver);
          break;
        case METHODID_GET_BABY_COURSE_INFOS:
          serviceImpl.getBabyCourseInfos((com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyCourseInfosResponse>) responseObserver);
          break;
        case METHODID_GET_BABY_V1:
          serviceImpl.getBabyV1((com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyInfoResponse>) responseObserver);
          break;
        case METHODID_GET_BABY_COURSE_SCHEDULE:
          serviceImpl.getBabyCourseSchedule((com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyCourseScheduleResponse>) responseObserver);
          break;
        case METHODID_GET_MAJOR_COURSE_BOOK_LIST:
          serviceImpl.getMajorCourseBookList((com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndObjectIdRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.MajorCourseBookListResponse>) responseObserver);
          break;
        case METHODID_GET_OPEN_COURSE_BOOK_LIST:
          serviceImpl.getOpenCourseBookList((com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.OpenCourseBookListResponse>) responseObserver);
          break;
        case METHODID_GET_BABY_FINISHED_ONLINE_CLASSES:
          serviceImpl.getBabyFinishedOnlineClasses((com.cyvonex.service.r2d2.protobuf.mobile.request.v1.course.nano.GetBabyFinishedOnlineClassesRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOnlineClassesResponse>) responseObserver);
          break;
        case METHODID_GET_BABY_FINISHED_OPEN_CLASSES:
          serviceImpl.getBabyFinishedOpenClasses((com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOpenClassesResponse>) responseObserver);
          break;
        case METHODID_GET_MESSAGE_SETTING:
          serviceImpl.getMessageSetting((com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse>) responseObserver);
          break;
        // METHODID 15 goes to messageSetting, while 14 above goes to getMessageSetting; both casts
        // of the observer use MessageSettingResponse.
        case METHODID_MESSAGE_SETTING:
          serviceImpl.messageSetting((com.cyvonex.service.r2d2.protobuf.mobile.request.v1.setting.nano.MessageSettingRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse>) responseObserver);
          break;
        case METHODID_BIND_DEVICE:
          serviceImpl.bindDevice((com.cyvonex.service.r2d2.protobuf.request.common.nano.BindDeviceRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>) responseObserver);
          break;
        case METHODID_UNBIND_DEVICE:
          serviceImpl.unbindDevice((com.cyvonex.service.r2d2.protobuf.request.common.nano.UnbindDeviceRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>) responseObserver);
          break;
        case METHODID_GET_MESSAGE_LIST:
          serviceImpl.getMessageList((com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByTokenAndTimestampRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.message.nano.MessageResponse>) responseObserver);
          break;
        case METHODID_CANCEL_OPEN_CLASS:
          serviceImpl.cancelOpenClass((com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.CancelOpenClassRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>) responseObserver);
          break;
        case METHODID_GET_CUSTOMIZED_BABY_AVATAR_LIST:
          serviceImpl.getCustomizedBabyAvatarList((com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.student.nano.CustomizedBabyAvatarListResponse>) responseObserver);
          break;
        // Cases 21, 22 and 23 cast to the same request and observer types and differ only in the
        // target method.
        case METHODID_UPDATE_BABY_ENGLISH_NAME:
          serviceImpl.updateBabyEnglishName((com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>) responseObserver);
          break;
        case METHODID_UPDATE_BABY_CHINESE_NAME:
          serviceImpl.updateBabyChineseName((com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>) responseObserver);
          break;
        case METHODID_UPDATE_BABY_AVATAR:
          serviceImpl.updateBabyAvatar((com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>) responseObserver);
          break;
        case METHODID_UPDATE_BABY_GENDER:
          serviceImpl.updateBabyGender((com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyGenderRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>) responseObserver);
          break;
        case METHODID_UPDATE_BABY_BIRTHDAY:
          serviceImpl.updateBabyBirthday((com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyBirthdayRequest) request,
              (io.grpc.stub.StreamObserver<com.cyvonex.service.r2d2.protobuf.response.common.nano.Response>) responseObserver);
          break;
        // Reached only with a methodId outside 0 to 25, which bindService never passes.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point required by the other three interfaces. No descriptor in this service
     * is streaming and bindService registers none, so every methodId falls to the default branch
     * and throws AssertionError if this is called.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Supplies the empty message that the nano marshaller parses into, with the id choosing the
   * class in getMessageNanoInstance. Each descriptor gets its own two factories, so a class such
   * as Response sits behind several ids.
   */
  private static final class NanoFactory<T extends com.google.protobuf.nano.MessageNano>
      implements io.grpc.protobuf.nano.MessageNanoFactory<T> {
    /**
     * The factory id, from 0 to 51: even for requests and odd for responses.
     */
    private final int id;

    /**
     * Package-private and called only from the descriptor initialisers, each with a literal id.
     */
    NanoFactory(int id) {
      this.id = id;
    }

    /**
     * Returns a new object on every call, because getMessageNanoInstance constructs one per
     * invocation.
     */
    @java.lang.Override
    public T newInstance() {
      // Erasure makes this cast unchecked. A wrong id produces the wrong class without an error
      // here, and the mismatch only surfaces as a ClassCastException where the message is used
      // with its declared type.
      @java.lang.SuppressWarnings("unchecked")
      T r = (T) getMessageNanoInstance(id);
      return r;
    }
  }

  /**
   * Maps a factory id to a new, empty nano message. Ids come in pairs for the descriptor at
   * position k: 2k is the request and 2k+1 the reply. For example, position 4, GetOrder, gives 8
   * for GetByIdRequest and 9 for OrderResponse.
   */
  private static com.google.protobuf.nano.MessageNano getMessageNanoInstance(int id) {
    // Runs each time a factory's newInstance is called, allocating exactly one message per call.
    switch(id) {
      // Case 0 is the Empty request of Touch.
      case 0:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.Empty();
      case 1:
        return new com.cyvonex.service.r2d2.protobuf.response.common.nano.TouchResponse();
      case 2:
        return new com.cyvonex.service.r2d2.protobuf.models.common.nano.InfoMap();
      case 3:
        return new com.cyvonex.service.r2d2.protobuf.response.common.nano.InfoMapResponse();
      case 4:
        return new com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.EnrollOpenClassRequest();
      // Response for EnrollOpenClass. Ids 33, 35, 39, 43, 45, 47, 49 and 51 below return the same
      // class for the other Response methods.
      case 5:
        return new com.cyvonex.service.r2d2.protobuf.response.common.nano.Response();
      case 6:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.LoginRequest();
      case 7:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse();
      case 8:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest();
      case 9:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.order.nano.OrderResponse();
      case 10:
        return new com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest();
      // LoginResponse for RefreshToken, the same class as case 7.
      case 11:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano.LoginResponse();
      // GetByTokenRequest again; it is also created at ids 10, 14 and 28.
      case 12:
        return new com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest();
      case 13:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.MineResponse();
      case 14:
        return new com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest();
      case 15:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyCourseInfosResponse();
      // GetByIdRequest, as also created at ids 8, 18 and 40.
      case 16:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest();
      case 17:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano.BabyInfoResponse();
      case 18:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest();
      case 19:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyCourseScheduleResponse();
      case 20:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndObjectIdRequest();
      case 21:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.MajorCourseBookListResponse();
      // GetByStudentIdAndTimestampRequest, which id 26 returns as well.
      case 22:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest();
      case 23:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.OpenCourseBookListResponse();
      // The dedicated request of GetBabyFinishedOnlineClasses; no other id returns this class.
      case 24:
        return new com.cyvonex.service.r2d2.protobuf.mobile.request.v1.course.nano.GetBabyFinishedOnlineClassesRequest();
      case 25:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOnlineClassesResponse();
      case 26:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndTimestampRequest();
      case 27:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano.BabyFinishedOpenClassesResponse();
      case 28:
        return new com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano.GetByTokenRequest();
      // MessageSettingResponse, which id 31 returns as well.
      case 29:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse();
      case 30:
        return new com.cyvonex.service.r2d2.protobuf.mobile.request.v1.setting.nano.MessageSettingRequest();
      case 31:
        return new com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse();
      case 32:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.BindDeviceRequest();
      case 33:
        return new com.cyvonex.service.r2d2.protobuf.response.common.nano.Response();
      case 34:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.UnbindDeviceRequest();
      case 35:
        return new com.cyvonex.service.r2d2.protobuf.response.common.nano.Response();
      // The only id creating GetByTokenAndTimestampRequest; id 37 is its MessageResponse reply.
      case 36:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByTokenAndTimestampRequest();
      case 37:
        return new com.cyvonex.service.r2d2.protobuf.response.message.nano.MessageResponse();
      case 38:
        return new com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano.CancelOpenClassRequest();
      case 39:
        return new com.cyvonex.service.r2d2.protobuf.response.common.nano.Response();
      case 40:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByIdRequest();
      case 41:
        return new com.cyvonex.service.r2d2.protobuf.response.student.nano.CustomizedBabyAvatarListResponse();
      // GetByStudentIdAndAliasRequest, also returned at ids 44 and 46.
      case 42:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest();
      case 43:
        return new com.cyvonex.service.r2d2.protobuf.response.common.nano.Response();
      case 44:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest();
      case 45:
        return new com.cyvonex.service.r2d2.protobuf.response.common.nano.Response();
      case 46:
        return new com.cyvonex.service.r2d2.protobuf.request.common.nano.GetByStudentIdAndAliasRequest();
      case 47:
        return new com.cyvonex.service.r2d2.protobuf.response.common.nano.Response();
      // The dedicated request classes at ids 48 and 50 belong to the gender and birthday updates.
      case 48:
        return new com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyGenderRequest();
      case 49:
        return new com.cyvonex.service.r2d2.protobuf.response.common.nano.Response();
      case 50:
        return new com.cyvonex.service.r2d2.protobuf.request.student.nano.UpdateBabyBirthdayRequest();
      case 51:
        return new com.cyvonex.service.r2d2.protobuf.response.common.nano.Response();
      // Any id outside 0 to 51. Every NanoFactory in this class is built with an id in that range.
      default:
        throw new AssertionError();
    }
  }

  /**
   * Lists every descriptor under SERVICE_NAME, and bindService builds its definition from it. The
   * list must contain exactly the descriptors registered there, or building the server definition
   * fails.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // A new ServiceDescriptor is created on each call. Its constructor checks that each method's
    // full name carries this same service name.
    return new io.grpc.ServiceDescriptor(SERVICE_NAME,
        METHOD_TOUCH,
        METHOD_LAUNCH,
        METHOD_ENROLL_OPEN_CLASS,
        METHOD_LOGIN,
        METHOD_GET_ORDER,
        METHOD_REFRESH_TOKEN,
        METHOD_GET_MINE_V1,
        METHOD_GET_BABY_COURSE_INFOS,
        METHOD_GET_BABY_V1,
        METHOD_GET_BABY_COURSE_SCHEDULE,
        METHOD_GET_MAJOR_COURSE_BOOK_LIST,
        METHOD_GET_OPEN_COURSE_BOOK_LIST,
        METHOD_GET_BABY_FINISHED_ONLINE_CLASSES,
        METHOD_GET_BABY_FINISHED_OPEN_CLASSES,
        METHOD_GET_MESSAGE_SETTING,
        METHOD_MESSAGE_SETTING,
        METHOD_BIND_DEVICE,
        METHOD_UNBIND_DEVICE,
        METHOD_GET_MESSAGE_LIST,
        METHOD_CANCEL_OPEN_CLASS,
        METHOD_GET_CUSTOMIZED_BABY_AVATAR_LIST,
        METHOD_UPDATE_BABY_ENGLISH_NAME,
        METHOD_UPDATE_BABY_CHINESE_NAME,
        METHOD_UPDATE_BABY_AVATAR,
        METHOD_UPDATE_BABY_GENDER,
        METHOD_UPDATE_BABY_BIRTHDAY);
  }
}
