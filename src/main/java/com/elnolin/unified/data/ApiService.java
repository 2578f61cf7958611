package com.elnolin.unified.data;

import qd.a_2;
import qd.o_2;
import qd.y_2;

import vb.Continuation;

/**
 * שירות HTTP של האפליקציה.
 */
public interface ApiService {
    /**
     * Every call has one shape: a code string, a request body and a continuation. The declared
     * Object return carries no type, so the continuation's type argument alone sets what the call
     * yields; change that argument to change the response type.
     */
    @o_2
    Object login(@y_2 String code, @a_2 LoginRequest body, Continuation<? super LoginResponse> $completion);

    @o_2
    Object appLogin(@y_2 String code, @a_2 AppLoginRequest body, Continuation<? super AppLoginResponse> $completion);

    @o_2
    Object parentLogin(@y_2 String code, @a_2 ParentLoginRequest body,
            Continuation<? super ParentLoginResponse> $completion);

    @o_2
    Object attendantLogin(@y_2 String code, @a_2 AttendantLoginRequest body,
            Continuation<? super AttendantLoginResponse> $completion);

    /**
     * attendantLogout, getOpenSpecialTrips, openSpecialTripStop and specialTripAction all send
     * AttendantSpecialRequest, so a field added to it goes out on all four calls.
     */
    @o_2
    Object attendantLogout(@y_2 String code, @a_2 AttendantSpecialRequest body,
            Continuation<? super SimpleOkResponse> $completion);

    /**
     * driverLogout, startSpecialTrip, endSpecialTrip and getMySpecialTrips all send
     * DriverAuthRequest, so a change to it reaches all four calls. SimpleOkResponse is also
     * shared, by seven calls here, so editing it changes every one of them.
     */
    @o_2
    Object driverLogout(@y_2 String code, @a_2 DriverAuthRequest body,
            Continuation<? super SimpleOkResponse> $completion);

    @o_2
    Object getMyRounds(@y_2 String code, @a_2 MyRoundsRequest body, Continuation<? super MyRoundsResponse> $completion);

    @o_2
    Object getOpenRounds(@y_2 String code, @a_2 OpenRoundsRequest body,
            Continuation<? super OpenRoundsResponse> $completion);

    @o_2
    Object attendantRegisterPushToken(@y_2 String code, @a_2 AttendantRegisterPushTokenRequest body,
            Continuation<? super AttendantRegisterPushTokenResponse> $completion);

    /**
     * Driver registration yields the attendant's response type, so a change to
     * AttendantRegisterPushTokenResponse also changes what this call returns.
     */
    @o_2
    Object driverRegisterPushToken(@y_2 String code, @a_2 DriverRegisterPushTokenRequest body,
            Continuation<? super AttendantRegisterPushTokenResponse> $completion);

    @o_2
    Object attendantLocationPing(@y_2 String code, @a_2 AttendantLocationPingRequest body,
            Continuation<? super AttendantLocationPingResponse> $completion);

    @o_2
    Object attendantLookupNfc(@y_2 String code, @a_2 LookupNfcRequest body,
            Continuation<? super LookupNfcResponse> $completion);

    @o_2
    Object attendantLinkNfc(@y_2 String code, @a_2 LinkNfcRequest body, Continuation<? super LinkNfcResponse> $completion);

    @o_2
    Object attendantBoardUnscheduledStudent(@y_2 String code, @a_2 BoardUnscheduledStudentRequest body,
            Continuation<? super BoardUnscheduledStudentResponse> $completion);

    @o_2
    Object attendantSpecialTripLocationPing(@y_2 String code, @a_2 AttendantSpecialTripLocationPingRequest body,
            Continuation<? super AttendantSpecialTripLocationPingResponse> $completion);

    @o_2
    Object locationPing(@y_2 String code, @a_2 LocationPingRequest body,
            Continuation<? super LocationPingResponse> $completion);

    @o_2
    Object uploadLocationBatch(@y_2 String code, @a_2 LocationBatchRequest body,
            Continuation<? super LocationBatchResponse> $completion);

    @o_2
    Object startTrip(@y_2 String code, @a_2 StartTripRequest body, Continuation<? super StartTripResponse> $completion);

    @o_2
    Object getChildStatus(@y_2 String code, @a_2 ChildStatusRequest body,
            Continuation<? super ChildStatusResponse> $completion);

    @o_2
    Object parentRegisterPushToken(@y_2 String code, @a_2 RegisterPushTokenRequest body,
            Continuation<? super RegisterPushTokenResponse> $completion);

    /**
     * Unregistering yields the same RegisterPushTokenResponse as parentRegisterPushToken, so the
     * two calls change together.
     */
    @o_2
    Object parentUnregisterPushToken(@y_2 String code, @a_2 UnregisterPushTokenRequest body,
            Continuation<? super RegisterPushTokenResponse> $completion);

    @o_2
    Object parentChangePassword(@y_2 String code, @a_2 ParentChangePasswordRequest body,
            Continuation<? super ParentChangePasswordResponse> $completion);

    @o_2
    Object parentListAbsences(@y_2 String code, @a_2 ListAbsencesRequest body,
            Continuation<? super ListAbsencesResponse> $completion);

    @o_2
    Object parentReportAbsence(@y_2 String code, @a_2 ReportAbsenceRequest body,
            Continuation<? super ReportAbsenceResponse> $completion);

    @o_2
    Object parentCancelAbsence(@y_2 String code, @a_2 CancelAbsenceRequest body,
            Continuation<? super CancelAbsenceResponse> $completion);

    @o_2
    Object getMyStatus(@y_2 String code, @a_2 MyStatusRequest body, Continuation<? super MyStatusResponse> $completion);

    @o_2
    Object parentGetStudentCard(@y_2 String code, @a_2 GetStudentCardRequest body,
            Continuation<? super GetStudentCardResponse> $completion);

    @o_2
    Object parentGetPhoto(@y_2 String code, @a_2 GetPhotoRequest body, Continuation<? super GetPhotoResponse> $completion);

    @o_2
    Object parentUploadPhoto(@y_2 String code, @a_2 UploadPhotoRequest body,
            Continuation<? super UploadPhotoResponse> $completion);

    /**
     * The bus location yields ChildStatusResponse, the same type as getChildStatus, so a field
     * added for one call appears in the other.
     */
    @o_2
    Object getBusLocation(@y_2 String code, @a_2 BusLocationRequest body,
            Continuation<? super ChildStatusResponse> $completion);

    @o_2
    Object parentLinkSibling(@y_2 String code, @a_2 ParentLinkSiblingRequest body,
            Continuation<? super ParentLinkSiblingResponse> $completion);

    /**
     * NotificationsResponse is shared with getAttendantNotifications, so both roles' notification
     * lists have one shape.
     */
    @o_2
    Object getParentNotifications(@y_2 String code, @a_2 NotificationsRequest body,
            Continuation<? super NotificationsResponse> $completion);

    /**
     * ClearNotificationsResponse is shared with attendantClearNotifications, although the two
     * calls send different request types.
     */
    @o_2
    Object parentClearNotifications(@y_2 String code, @a_2 ParentClearNotificationsRequest body,
            Continuation<? super ClearNotificationsResponse> $completion);

    /**
     * DeleteNotificationResponse is shared with attendantDeleteNotification, while each role sends
     * its own request type.
     */
    @o_2
    Object parentDeleteNotification(@y_2 String code, @a_2 ParentDeleteNotificationRequest body,
            Continuation<? super DeleteNotificationResponse> $completion);

    @o_2
    Object parentGetHealthCard(@y_2 String code, @a_2 ParentGetHealthCardRequest body,
            Continuation<? super ParentGetHealthCardResponse> $completion);

    @o_2
    Object parentSetHealthCard(@y_2 String code, @a_2 ParentSetHealthCardRequest body,
            Continuation<? super ParentSetHealthCardResponse> $completion);

    @o_2
    Object parentLogout(@y_2 String code, @a_2 ParentLogoutRequest body,
            Continuation<? super SimpleOkResponse> $completion);

    @o_2
    Object setPickupStatus(@y_2 String code, @a_2 SetPickupStatusRequest body,
            Continuation<? super SetPickupStatusResponse> $completion);

    @o_2
    Object setDropoffStatus(@y_2 String code, @a_2 SetDropoffStatusRequest body,
            Continuation<? super SetDropoffStatusResponse> $completion);

    @o_2
    Object setHomeLocation(@y_2 String code, @a_2 SetHomeLocationRequest body,
            Continuation<? super SetHomeLocationResponse> $completion);

    @o_2
    Object getActiveRoundRoster(@y_2 String code, @a_2 ActiveRoundRosterRequest body,
            Continuation<? super ActiveRoundRosterResponse> $completion);

    @o_2
    Object markAllDroppedOff(@y_2 String code, @a_2 MarkAllDroppedOffRequest body,
            Continuation<? super MarkAllDroppedOffResponse> $completion);

    @o_2
    Object openRoundInstance(@y_2 String code, @a_2 OpenRoundInstanceRequest body,
            Continuation<? super OpenRoundInstanceResponse> $completion);

    @o_2
    Object startRound(@y_2 String code, @a_2 StartRoundRequest body, Continuation<? super StartRoundResponse> $completion);

    @o_2
    Object endRound(@y_2 String code, @a_2 EndRoundRequest body, Continuation<? super EndRoundResponse> $completion);

    @o_2
    Object endTrip(@y_2 String code, @a_2 EndTripRequest body, Continuation<? super EndTripResponse> $completion);

    /**
     * Starting a special trip sends only DriverAuthRequest, with no separate trip request type.
     */
    @o_2
    Object startSpecialTrip(@y_2 String code, @a_2 DriverAuthRequest body,
            Continuation<? super StartSpecialTripResponse> $completion);

    @o_2
    Object endSpecialTrip(@y_2 String code, @a_2 DriverAuthRequest body,
            Continuation<? super SimpleOkResponse> $completion);

    @o_2
    Object getMySpecialTrips(@y_2 String code, @a_2 DriverAuthRequest body,
            Continuation<? super MySpecialTripsResponse> $completion);

    @o_2
    Object setRoundRosterOrder(@y_2 String code, @a_2 SetRoundRosterOrderRequest body,
            Continuation<? super SetRoundRosterOrderResponse> $completion);

    @o_2
    Object getSchoolInfo(@y_2 String code, @a_2 SchoolInfoRequest body,
            Continuation<? super SchoolInfoResponse> $completion);

    @o_2
    Object getPlatformInfo(@y_2 String code, @a_2 PlatformInfoRequest body,
            Continuation<? super PlatformInfoResponse> $completion);

    @o_2
    Object reportIssue(@y_2 String code, @a_2 ReportIssueRequest body,
            Continuation<? super ReportIssueResponse> $completion);

    @o_2
    Object reportPossibleCollision(@y_2 String code, @a_2 ReportPossibleCollisionRequest body,
            Continuation<? super ReportPossibleCollisionResponse> $completion);

    @o_2
    Object gpsDiag(@y_2 String code, @a_2 GpsDiagRequest body, Continuation<? super GpsDiagResponse> $completion);

    @o_2
    Object emergencyAlert(@y_2 String code, @a_2 EmergencyRequest body,
            Continuation<? super EmergencyResponse> $completion);

    @o_2
    Object closeChecklist(@y_2 String code, @a_2 CloseChecklistRequest body,
            Continuation<? super CloseChecklistResponse> $completion);

    @o_2
    Object getOpenSpecialTrips(@y_2 String code, @a_2 AttendantSpecialRequest body,
            Continuation<? super OpenSpecialTripsResponse> $completion);

    @o_2
    Object getAttendantNotifications(@y_2 String code, @a_2 AttendantNotificationsRequest body,
            Continuation<? super NotificationsResponse> $completion);

    /**
     * Opening a special-trip stop yields SpecialStopChecklistResponse, while specialTripAction,
     * which sends the same request type, yields only SimpleOkResponse.
     */
    @o_2
    Object openSpecialTripStop(@y_2 String code, @a_2 AttendantSpecialRequest body,
            Continuation<? super SpecialStopChecklistResponse> $completion);

    @o_2
    Object specialTripAction(@y_2 String code, @a_2 AttendantSpecialRequest body,
            Continuation<? super SimpleOkResponse> $completion);

    @o_2
    Object attendantClearNotifications(@y_2 String code, @a_2 AttendantClearNotificationsRequest body,
            Continuation<? super ClearNotificationsResponse> $completion);

    @o_2
    Object attendantDeleteNotification(@y_2 String code, @a_2 AttendantDeleteNotificationRequest body,
            Continuation<? super DeleteNotificationResponse> $completion);

    @o_2
    Object attendantReleaseRound(@y_2 String code, @a_2 AttendantReleaseRoundRequest body,
            Continuation<? super SimpleOkResponse> $completion);

    @o_2
    Object attendantLogHealthView(@y_2 String code, @a_2 AttendantLogHealthViewRequest body,
            Continuation<? super SimpleOkResponse> $completion);
}
