/*
 * Declares the app's Retrofit calls as suspend functions, each posting a JSON body to a full URL
 * given per call, so no base URL decides where a request goes. The calls cover driver, attendant,
 * parent and teacher actions. Several methods share one request or response type, so changing such
 * a type changes every call that uses it. A call that returns the body type directly throws on a
 * network failure or a non-2xx status, so callers catch exceptions. An error the server reports
 * inside a normal answer reaches them only through response fields, as LocationTrackingService
 * reads error and ok.
 */
package com.elnolin.unified.data

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * שירות HTTP של האפליקציה.
 */
interface ApiService {
    /**
     * Every call has one shape: the school's URL and a request body, posted as JSON; the declared
     * return type is what the call yields.
     */
    @POST
    suspend fun login(@Url url: String, @Body body: LoginRequest): LoginResponse

    @POST
    suspend fun appLogin(@Url url: String, @Body body: AppLoginRequest): AppLoginResponse

    @POST
    suspend fun parentLogin(@Url url: String, @Body body: ParentLoginRequest): ParentLoginResponse

    @POST
    suspend fun attendantLogin(@Url url: String, @Body body: AttendantLoginRequest): AttendantLoginResponse

    /**
     * Shares AttendantSpecialRequest with the special-trip calls getOpenSpecialTrips,
     * openSpecialTripStop and specialTripAction, and shares SimpleOkResponse with the driver and
     * parent logouts.
     */
    @POST
    suspend fun attendantLogout(@Url url: String, @Body body: AttendantSpecialRequest): SimpleOkResponse

    /**
     * DriverAuthRequest is also the body of startSpecialTrip, endSpecialTrip and
     * getMySpecialTrips, so the driver's logout and special trips post the same shape.
     */
    @POST
    suspend fun driverLogout(@Url url: String, @Body body: DriverAuthRequest): SimpleOkResponse

    @POST
    suspend fun getMyRounds(@Url url: String, @Body body: MyRoundsRequest): MyRoundsResponse

    @POST
    suspend fun getOpenRounds(@Url url: String, @Body body: OpenRoundsRequest): OpenRoundsResponse

    @POST
    suspend fun attendantRegisterPushToken(@Url url: String, @Body body: AttendantRegisterPushTokenRequest): AttendantRegisterPushTokenResponse

    /**
     * The driver's registration is answered with the attendant's response type,
     * AttendantRegisterPushTokenResponse.
     */
    @POST
    suspend fun driverRegisterPushToken(@Url url: String, @Body body: DriverRegisterPushTokenRequest): AttendantRegisterPushTokenResponse

    @POST
    suspend fun attendantLocationPing(@Url url: String, @Body body: AttendantLocationPingRequest): AttendantLocationPingResponse

    @POST
    suspend fun attendantLookupNfc(@Url url: String, @Body body: LookupNfcRequest): LookupNfcResponse

    @POST
    suspend fun attendantLinkNfc(@Url url: String, @Body body: LinkNfcRequest): LinkNfcResponse

    @POST
    suspend fun attendantBoardUnscheduledStudent(@Url url: String, @Body body: BoardUnscheduledStudentRequest): BoardUnscheduledStudentResponse

    @POST
    suspend fun attendantSpecialTripLocationPing(@Url url: String, @Body body: AttendantSpecialTripLocationPingRequest): AttendantSpecialTripLocationPingResponse

    /**
     * A single live position; LocationTrackingService sends it between batch uploads during a
     * round and reads only its error field.
     */
    @POST
    suspend fun locationPing(@Url url: String, @Body body: LocationPingRequest): LocationPingResponse

    /**
     * LocationTrackingService sends one request per trip found in a stored batch. It checks error,
     * passes the answer to GpsBatchUpload.verify with the point count, and reads roundAutoEnded to
     * clear the driver's active round.
     */
    @POST
    suspend fun uploadLocationBatch(@Url url: String, @Body body: LocationBatchRequest): LocationBatchResponse

    @POST
    suspend fun startTrip(@Url url: String, @Body body: StartTripRequest): StartTripResponse

    @POST
    suspend fun getChildStatus(@Url url: String, @Body body: ChildStatusRequest): ChildStatusResponse

    /**
     * Registration and unregistration below share RegisterPushTokenResponse, each with its own
     * request type.
     */
    @POST
    suspend fun parentRegisterPushToken(@Url url: String, @Body body: RegisterPushTokenRequest): RegisterPushTokenResponse

    @POST
    suspend fun parentUnregisterPushToken(@Url url: String, @Body body: UnregisterPushTokenRequest): RegisterPushTokenResponse

    @POST
    suspend fun parentChangePassword(@Url url: String, @Body body: ParentChangePasswordRequest): ParentChangePasswordResponse

    @POST
    suspend fun parentListAbsences(@Url url: String, @Body body: ListAbsencesRequest): ListAbsencesResponse

    @POST
    suspend fun parentReportAbsence(@Url url: String, @Body body: ReportAbsenceRequest): ReportAbsenceResponse

    @POST
    suspend fun parentCancelAbsence(@Url url: String, @Body body: CancelAbsenceRequest): CancelAbsenceResponse

    /**
     * LocationTrackingService reads the collision thresholds and collisionDetectionEnabled from
     * this answer; an unauthorized error ends the driver session there.
     */
    @POST
    suspend fun getMyStatus(@Url url: String, @Body body: MyStatusRequest): MyStatusResponse

    @POST
    suspend fun parentGetStudentCard(@Url url: String, @Body body: GetStudentCardRequest): GetStudentCardResponse

    @POST
    suspend fun parentGetPhoto(@Url url: String, @Body body: GetPhotoRequest): GetPhotoResponse

    @POST
    suspend fun parentUploadPhoto(@Url url: String, @Body body: UploadPhotoRequest): UploadPhotoResponse

    /**
     * Answers with the same ChildStatusResponse type as getChildStatus, but takes a
     * BusLocationRequest.
     */
    @POST
    suspend fun getBusLocation(@Url url: String, @Body body: BusLocationRequest): ChildStatusResponse

    @POST
    suspend fun parentLinkSibling(@Url url: String, @Body body: ParentLinkSiblingRequest): ParentLinkSiblingResponse

    /**
     * Parent and attendant notification lists both come back as NotificationsResponse, each
     * requested with its own body.
     */
    @POST
    suspend fun getParentNotifications(@Url url: String, @Body body: NotificationsRequest): NotificationsResponse

    /**
     * The clear and delete answers are shared with the attendant's clear and delete calls further
     * down.
     */
    @POST
    suspend fun parentClearNotifications(@Url url: String, @Body body: ParentClearNotificationsRequest): ClearNotificationsResponse

    @POST
    suspend fun parentDeleteNotification(@Url url: String, @Body body: ParentDeleteNotificationRequest): DeleteNotificationResponse

    @POST
    suspend fun parentGetHealthCard(@Url url: String, @Body body: ParentGetHealthCardRequest): ParentGetHealthCardResponse

    @POST
    suspend fun parentSetHealthCard(@Url url: String, @Body body: ParentSetHealthCardRequest): ParentSetHealthCardResponse

    @POST
    suspend fun parentLogout(@Url url: String, @Body body: ParentLogoutRequest): SimpleOkResponse

    @POST
    suspend fun setPickupStatus(@Url url: String, @Body body: SetPickupStatusRequest): SetPickupStatusResponse

    @POST
    suspend fun setDropoffStatus(@Url url: String, @Body body: SetDropoffStatusRequest): SetDropoffStatusResponse

    @POST
    suspend fun setHomeLocation(@Url url: String, @Body body: SetHomeLocationRequest): SetHomeLocationResponse

    @POST
    suspend fun getActiveRoundRoster(@Url url: String, @Body body: ActiveRoundRosterRequest): ActiveRoundRosterResponse

    @POST
    suspend fun markAllDroppedOff(@Url url: String, @Body body: MarkAllDroppedOffRequest): MarkAllDroppedOffResponse

    @POST
    suspend fun openRoundInstance(@Url url: String, @Body body: OpenRoundInstanceRequest): OpenRoundInstanceResponse

    @POST
    suspend fun startRound(@Url url: String, @Body body: StartRoundRequest): StartRoundResponse

    @POST
    suspend fun endRound(@Url url: String, @Body body: EndRoundRequest): EndRoundResponse

    @POST
    suspend fun endTrip(@Url url: String, @Body body: EndTripRequest): EndTripResponse

    /**
     * Starts, ends and lists special trips with the same DriverAuthRequest body; only the URL and
     * the response type tell them apart.
     */
    @POST
    suspend fun startSpecialTrip(@Url url: String, @Body body: DriverAuthRequest): StartSpecialTripResponse

    @POST
    suspend fun endSpecialTrip(@Url url: String, @Body body: DriverAuthRequest): SimpleOkResponse

    @POST
    suspend fun getMySpecialTrips(@Url url: String, @Body body: DriverAuthRequest): MySpecialTripsResponse

    @POST
    suspend fun setRoundRosterOrder(@Url url: String, @Body body: SetRoundRosterOrderRequest): SetRoundRosterOrderResponse

    @POST
    suspend fun getSchoolInfo(@Url url: String, @Body body: SchoolInfoRequest): SchoolInfoResponse

    @POST
    suspend fun getPlatformInfo(@Url url: String, @Body body: PlatformInfoRequest): PlatformInfoResponse

    @POST
    suspend fun reportIssue(@Url url: String, @Body body: ReportIssueRequest): ReportIssueResponse

    /**
     * LocationTrackingService tries this up to five times with one clientEventId, stopping on ok
     * or on an unauthorized error.
     */
    @POST
    suspend fun reportPossibleCollision(@Url url: String, @Body body: ReportPossibleCollisionRequest): ReportPossibleCollisionResponse

    /**
     * Only ok is read from the answer; the service resets its diagnostic counters only when it is
     * true.
     */
    @POST
    suspend fun gpsDiag(@Url url: String, @Body body: GpsDiagRequest): GpsDiagResponse

    @POST
    suspend fun emergencyAlert(@Url url: String, @Body body: EmergencyRequest): EmergencyResponse

    @POST
    suspend fun closeChecklist(@Url url: String, @Body body: CloseChecklistRequest): CloseChecklistResponse

    /**
     * The attendant's special-trip list, stop and action calls all post AttendantSpecialRequest.
     */
    @POST
    suspend fun getOpenSpecialTrips(@Url url: String, @Body body: AttendantSpecialRequest): OpenSpecialTripsResponse

    @POST
    suspend fun getAttendantNotifications(@Url url: String, @Body body: AttendantNotificationsRequest): NotificationsResponse

    @POST
    suspend fun openSpecialTripStop(@Url url: String, @Body body: AttendantSpecialRequest): SpecialStopChecklistResponse

    @POST
    suspend fun specialTripAction(@Url url: String, @Body body: AttendantSpecialRequest): SimpleOkResponse

    @POST
    suspend fun attendantClearNotifications(@Url url: String, @Body body: AttendantClearNotificationsRequest): ClearNotificationsResponse

    @POST
    suspend fun attendantDeleteNotification(@Url url: String, @Body body: AttendantDeleteNotificationRequest): DeleteNotificationResponse

    @POST
    suspend fun attendantReleaseRound(@Url url: String, @Body body: AttendantReleaseRoundRequest): SimpleOkResponse

    @POST
    suspend fun attendantLogHealthView(@Url url: String, @Body body: AttendantLogHealthViewRequest): SimpleOkResponse

    /**
     * teacherToday, teacherCheck and teacherAction all post a TeacherRequest and differ only by
     * URL and response type.
     */
    @POST
    suspend fun teacherToday(@Url url: String, @Body body: TeacherRequest): TeacherTodayResponse

    @POST
    suspend fun teacherCheck(@Url url: String, @Body body: TeacherRequest): TeacherCheckResponse

    /** attendantTeacherRequestLeave and attendantTeacherCancelLeave. */
    @POST
    suspend fun teacherAction(@Url url: String, @Body body: TeacherRequest): SimpleOkResponse
}
