/*
 * Wraps a Retrofit REST interface in RxJava observables and signs each request it sends. Each
 * wrapper method builds or fills a request object, usually copying in the shared credentials held
 * in authenticatedRequest, computes a signature with toSha over that same object, and passes both
 * to the matching ServerAPI call. Some wrappers then move delivery to another scheduler, rewrap
 * errors, or map responses to local models through the converters built in the constructor.
 * getPotentialMatches and getGlimpses also push a widen-filters flag into a shared subject that
 * widenFiltersObservable exposes. The signature covers the request's JSON, so every field must be
 * set before toSha runs.
 */
package co.melvono.datinglibrary.cloud;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.cloud.request.AuthenticatedRequest;
import co.melvono.datinglibrary.cloud.request.BlockUserRequest;
import co.melvono.datinglibrary.cloud.request.DeleteRequest;
import co.melvono.datinglibrary.cloud.request.GetGlimpsesRequest;
import co.melvono.datinglibrary.cloud.request.GetMatchesRequest;
import co.melvono.datinglibrary.cloud.request.GetMessagesRequest;
import co.melvono.datinglibrary.cloud.request.GetMutualFriendsRequest;
import co.melvono.datinglibrary.cloud.request.GetPotentialMatchesRequest;
import co.melvono.datinglibrary.cloud.request.GetProfileRequest;
import co.melvono.datinglibrary.cloud.request.GetVariablesRequest;
import co.melvono.datinglibrary.cloud.request.LikeDislikeActionRequest;
import co.melvono.datinglibrary.cloud.request.LoginRequest;
import co.melvono.datinglibrary.cloud.request.PurchaseRequest;
import co.melvono.datinglibrary.cloud.request.ReportUserRequest;
import co.melvono.datinglibrary.cloud.request.SendMessageRequest;
import co.melvono.datinglibrary.cloud.request.SendNoteRequest;
import co.melvono.datinglibrary.cloud.request.TrackEventRequest;
import co.melvono.datinglibrary.cloud.request.UnlockPaidActionRequest;
import co.melvono.datinglibrary.cloud.request.UpdateProfileRequest;
import co.melvono.datinglibrary.cloud.request.UploadRequest;
import co.melvono.datinglibrary.cloud.request.WidenFiltersRequest;
import co.melvono.datinglibrary.cloud.response.BlockUserResponse;
import co.melvono.datinglibrary.cloud.response.GetGlimpsesResponse;
import co.melvono.datinglibrary.cloud.response.GetMatchesResponse;
import co.melvono.datinglibrary.cloud.response.GetMessagesResponse;
import co.melvono.datinglibrary.cloud.response.GetMutualFriendsResponse;
import co.melvono.datinglibrary.cloud.response.GetPotentialMatchesResponse;
import co.melvono.datinglibrary.cloud.response.GetProfileResponse;
import co.melvono.datinglibrary.cloud.response.GetVariablesResponse;
import co.melvono.datinglibrary.cloud.response.LikeDislikeActionResponse;
import co.melvono.datinglibrary.cloud.response.LoginResponse;
import co.melvono.datinglibrary.cloud.response.ProductsResponse;
import co.melvono.datinglibrary.cloud.response.PurchaseResponse;
import co.melvono.datinglibrary.cloud.response.ReportUserResponse;
import co.melvono.datinglibrary.cloud.response.ResetDislikesResponse;
import co.melvono.datinglibrary.cloud.response.SendMessageResponse;
import co.melvono.datinglibrary.cloud.response.SendNoteResponse;
import co.melvono.datinglibrary.cloud.response.ServerStatusResponse;
import co.melvono.datinglibrary.cloud.response.SuccessResponse;
import co.melvono.datinglibrary.cloud.response.TrackEventResponse;
import co.melvono.datinglibrary.cloud.response.UnlockPaidActionResponse;
import co.melvono.datinglibrary.cloud.response.UpdateProfileResponse;
import co.melvono.datinglibrary.cloud.response.UploadResponse;
import co.melvono.datinglibrary.cloud.response.WidenFiltersResponse;
import co.melvono.datinglibrary.data.ModelConfig;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * One instance holds a single REST adapter, converter set and credential template, all fixed at
 * construction and reused by every call.
 */
public class AuthenticatedApiService {

  /**
   * Created once in the constructor; getApi returns this same instance.
   */
  public ServerAPI api;
  /**
   * Used only as the suffix hashed in toSha; it is not copied into any request object here.
   */
  private final String secret;
  /**
   * Shared by getPotentialMatches and getGlimpses; a PublishSubject does not replay, so a
   * subscriber sees only flags emitted after it subscribes.
   */
  private PublishSubject<Boolean> widenFiltersSubject = PublishSubject.create();

  /**
   * All four converters are built from the same ModelConfig passed to the constructor.
   */
  public PotentialMatchesListConverter potentialMatchesListConverter;
  public GetProfileConverter mGetProfileConverter;
  public GlimpseListConverter glimpseListConverter;
  public MatchesListConverter matchesConverter;

  /**
   * Credential template: most wrappers copy it into their request with
   * setAuthenticationCredentials, while serverStatus sends this object itself.
   */
  private AuthenticatedRequest authenticatedRequest;

  public AuthenticatedApiService(String secret,
      String endpoint,
      AuthenticatedRequest authenticatedRequest,
      ModelConfig modelConfig
      ) {
    this.secret = secret;
    this.authenticatedRequest = authenticatedRequest;

    potentialMatchesListConverter = new PotentialMatchesListConverter(modelConfig);

    mGetProfileConverter = new GetProfileConverter(modelConfig);

    glimpseListConverter = new GlimpseListConverter(modelConfig);

    matchesConverter = new MatchesListConverter(modelConfig);

    // Log level is NONE when BaseApp.isGooglePlay is true; otherwise FULL, which makes Retrofit
    // log full request and response headers and bodies, including the signature header.
    api = new RestAdapter.Builder()
        .setEndpoint(endpoint)
        .setClient(new OkClient(SelfSigningClientBuilder.createClient()))
        .setConverter(new GsonConverter(GsonFactory.getGson()))
        .setLogLevel(BaseApp.isGooglePlay ? RestAdapter.LogLevel.NONE : RestAdapter.LogLevel.FULL)
        .build()
        .create(ServerAPI.class);
  }

  /**
   * The shared credential object is signed and sent unchanged, with no observeOn, so results
   * arrive on whatever thread the adapter delivers them.
   */
  public Observable<ServerStatusResponse> serverStatus() {
    return api.serverStatus(toSha(authenticatedRequest), authenticatedRequest);
  }

  public Observable<LoginResponse> loginToServer(String facebookId,
      String facebookToken,
      String username,
      String password,
      String firstName,
      String lastName,
      Date birthday,
      String gender,
      String preferredGender,
      String locationName,
      String latitude,
      String longitude,
      String buildVersionText,
      String buildVersionNumber,
      String deviceFingerprint,
      String timeZone,
      String language) {
    // Built only from the arguments; no shared credentials are copied into a login request.
    LoginRequest loginRequest =
        new LoginRequest(facebookId, facebookToken, username, password, firstName,
            lastName, birthday, gender, preferredGender, locationName, latitude, longitude,
            buildVersionText, buildVersionNumber, deviceFingerprint, timeZone, language);
    // observeOn(Schedulers.newThread()) moves downstream work off the caller's thread, so UI
    // subscribers must switch back to the main thread themselves.
    return api.loginToServer(toSha(loginRequest), loginRequest).observeOn(Schedulers.newThread());
  }

  public Observable<GetVariablesResponse> getVariables(String facebookId, String udid,
      String deviceFingerprint) {
    // A fixed date literal is passed to the request constructor, so the same value goes into the
    // signed JSON on every call.
    GetVariablesRequest getVariablesRequest =
        new GetVariablesRequest(facebookId, udid, new Date(946684800000L), deviceFingerprint);

    return api.getVariables(toSha(getVariablesRequest), getVariablesRequest)
        .observeOn(Schedulers.newThread())
        .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetVariablesResponse>>() {
          @Override public Observable<? extends GetVariablesResponse> call(Throwable throwable) {
            return Observable.error(new Exception(throwable.toString()));
          }
        });
  }

  /**
   * The request is signed and sent exactly as given; no credentials are set here, so the caller
   * must fill them in beforehand.
   */
  public Observable<Profile> getProfile(GetProfileRequest getProfileRequest) {
    return api.getProfile(toSha(getProfileRequest), getProfileRequest)
        .observeOn(Schedulers.newThread())
        .map(new Func1<GetProfileResponse, Profile>() {
          @Override public Profile call(GetProfileResponse getProfileResponse) {
            return mGetProfileConverter.call(getProfileResponse);
          }
        });
  }

  /**
   * Delivery is moved to the Android main thread; because the subject is hot, subscribe before
   * starting a fetch so that fetch's flag is not missed.
   */
  public Observable<Boolean> widenFiltersObservable() {
    return widenFiltersSubject
        .asObservable()
        .observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<List<Profile>> getPotentialMatches(List<String> seenUserIds, String user) {

    // A fresh request is built per call, asking for a batch of 10 profiles and excluding the ids
    // the caller has already seen.
    GetPotentialMatchesRequest getPotentialMatchesRequest = new GetPotentialMatchesRequest();
    getPotentialMatchesRequest.setAuthenticationCredentials(authenticatedRequest);
    getPotentialMatchesRequest.setUser(user);
    getPotentialMatchesRequest.setCount(10);
    getPotentialMatchesRequest.setExcludeIds(seenUserIds);
    return getApi().getPotentialMatches(toSha(getPotentialMatchesRequest),
        getPotentialMatchesRequest)
        .observeOn(AndroidSchedulers.mainThread())
        .map(new Func1<GetPotentialMatchesResponse, GetPotentialMatchesResponse>() {
          // Emits a flag for every response: true only when a success block is present and its
          // widenFilters is true, false otherwise (including when success is null). Because of the
          // earlier observeOn, this runs and emits on the main thread.
          @Override public GetPotentialMatchesResponse call(
              GetPotentialMatchesResponse getPotentialMatchesResponse) {
            if ((getPotentialMatchesResponse.getSuccess() != null)
                && (getPotentialMatchesResponse.getSuccess().getWidenFilters())) {
              widenFiltersSubject.onNext(true);
            }else{
              widenFiltersSubject.onNext(false);
            }
            return getPotentialMatchesResponse;
          }
        })
        .map(new Func1<GetPotentialMatchesResponse, List<Profile>>() {
          @Override public List<Profile> call(
              GetPotentialMatchesResponse getPotentialMatchesResponse) {
            // The converter turns the raw response into Profile models after the flag has been
            // emitted.
            return potentialMatchesListConverter.call(getPotentialMatchesResponse);
          }
        });
  }

  public Observable<LikeDislikeActionResponse> likeDislikeAction(
      LikeDislikeActionRequest likeDislikeActionRequest) {
    // Mutates the caller's request object by writing the shared credentials into it before
    // signing.
    likeDislikeActionRequest.setAuthenticationCredentials(authenticatedRequest);
    return api.likeDislikeAction(toSha(likeDislikeActionRequest), likeDislikeActionRequest)
        .observeOn(Schedulers.newThread())
        .onErrorResumeNext(new Func1<Throwable, Observable<? extends LikeDislikeActionResponse>>() {
          @Override
          public Observable<? extends LikeDislikeActionResponse> call(Throwable throwable) {
            return Observable.error(new Exception(throwable.toString()));
          }
        });
  }

  public Observable<UpdateProfileResponse> updateProfile(
      UpdateProfileRequest updateProfileRequest) {
    // Mutates the caller's request object by writing the shared credentials into it before
    // signing.
    updateProfileRequest.setAuthenticationCredentials(authenticatedRequest);
    return api.updateProfile(toSha(updateProfileRequest), updateProfileRequest)
        .observeOn(Schedulers.newThread());
  }

  public Observable<SendMessageResponse> sendMessage(String to, String message, String photo,
      String facebookId, String messageId, Long firebaseSendTime) {

    SendMessageRequest sendMessageRequest = new SendMessageRequest();
    sendMessageRequest.setAuthenticationCredentials(authenticatedRequest);
    sendMessageRequest.setUser(to);
    // Media is set only when a photo is given; otherwise the request keeps its default media
    // value.
    if (photo != null) sendMessageRequest.setMedia(photo);
    sendMessageRequest.setMessage(message);
    sendMessageRequest.setToFacebookId(facebookId);
    // messageId and firebaseSendTime are copied into the request unchanged.
    sendMessageRequest.setFirebaseKey(messageId);
    sendMessageRequest.setFirebaseSendTime(firebaseSendTime);
    return api.sendMessage(toSha(sendMessageRequest), sendMessageRequest)
        .observeOn(Schedulers.newThread())
        .onErrorResumeNext(new Func1<Throwable, Observable<? extends SendMessageResponse>>() {
          @Override
          public Observable<? extends SendMessageResponse> call(Throwable throwable) {
            return Observable.error(new Exception(throwable.toString()));
          }
        });
  }

  /**
   * Both user identifiers come from the passed profiles, and the prematch value is copied from
   * matchProfile. Unlike sendMessage there is no observeOn here.
   */
  public Observable<SendNoteResponse> sendNote(Profile myProfile, Profile matchProfile,
      String message) {
    SendNoteRequest sendNoteRequest = new SendNoteRequest();
    sendNoteRequest.setUser(myProfile.getIdentifier());
    sendNoteRequest.setAuthenticationCredentials(authenticatedRequest);
    sendNoteRequest.setMessage(message);
    sendNoteRequest.setThey(matchProfile.getIdentifier());
    sendNoteRequest.setPrematch(matchProfile.getPrematch());
    return api.sendNote(toSha(sendNoteRequest), sendNoteRequest)
        .onErrorResumeNext(new Func1<Throwable, Observable<? extends SendNoteResponse>>() {
          @Override
          public Observable<? extends SendNoteResponse> call(Throwable throwable) {
            return Observable.error(new Exception(throwable.toString()));
          }
        });
  }

  /**
   * The signature is computed over the UploadRequest's JSON, while the server receives the same
   * fields as multipart parts. The photo file is not part of the signed data. Fields not set here,
   * such as the crop rect, facebookId, client and guid, go out with whatever values UploadRequest
   * gives them by default.
   */
  public Observable<UploadResponse> upload(String identifier, TypedFile photo, String description,
      Integer finalPhotoIndex) {
    UploadRequest uploadRequest = new UploadRequest();
    uploadRequest.setAuthenticationCredentials(authenticatedRequest);
    uploadRequest.setUser(identifier);
    uploadRequest.setType(description);
    // Null and 0 both leave pictureIndex unset. For example, finalPhotoIndex 2 sends pictureIndex
    // 2, while 0 sends the request's default value.
    if (finalPhotoIndex != null && finalPhotoIndex != 0) {
      uploadRequest.setPictureIndex(finalPhotoIndex);
    }
    return api.upload(toSha(uploadRequest),
        uploadRequest.getPictureIndex(),
        uploadRequest.getPictureCropRect(),
        uploadRequest.getUser(),
        uploadRequest.getFacebookId(),
        uploadRequest.getType(),
        uploadRequest.getClient(),
        uploadRequest.getGuid(),
        photo
    ).observeOn(Schedulers.newThread());
  }

  /**
   * A fresh request is built so the shared template is not mutated. The local variable shadows the
   * field, which is why the template is reached through this.authenticatedRequest.
   */
  public Observable<ResetDislikesResponse> resetDislikes(String user) {
    AuthenticatedRequest authenticatedRequest = new AuthenticatedRequest();
    authenticatedRequest.setAuthenticationCredentials(this.authenticatedRequest);
    authenticatedRequest.setUser(user);
    return api.resetDislikes(toSha(authenticatedRequest), authenticatedRequest);
  }

  /**
   * Same fresh-request pattern as resetDislikes; setter order does not matter because signing
   * happens afterwards.
   */
  public Observable<ProductsResponse> loadProducts(String user) {
    AuthenticatedRequest authenticatedRequest = new AuthenticatedRequest();
    authenticatedRequest.setUser(user);
    authenticatedRequest.setAuthenticationCredentials(this.authenticatedRequest);
    return api.loadProducts(toSha(authenticatedRequest), authenticatedRequest);
  }

  public Observable<GetMutualFriendsResponse> getMutualFriends(String user, String they) {
    GetMutualFriendsRequest getMutualFriendsRequest = new GetMutualFriendsRequest();
    getMutualFriendsRequest.setAuthenticationCredentials(this.authenticatedRequest);
    getMutualFriendsRequest.setUser(user);
    getMutualFriendsRequest.setThey(they);
    return api.getMutualFriends(toSha(getMutualFriendsRequest), getMutualFriendsRequest);
  }

  /**
   * Sends one match-type entry keyed by type, paged with offset and facebookIdsLimit. sort is
   * final because the anonymous mapper below reads it.
   */
  public Observable<List<MatchEntity>> getMatches(String userId,
      final int sort,
      String type,
      int offset,
      int facebookIdsLimit) {

    GetMatchesRequest getMatchesRequest = new GetMatchesRequest();
    getMatchesRequest.setAuthenticationCredentials(this.authenticatedRequest);
    getMatchesRequest.setUser(userId);
    getMatchesRequest.setMatchSort(sort);
    getMatchesRequest.addMatchType(type, new RequestMatchType(offset, facebookIdsLimit));

    return api.getMatches(toSha(getMatchesRequest), getMatchesRequest)
        .observeOn(Schedulers.newThread())
        .map(new Func1<GetMatchesResponse, List<MatchEntity>>() {
          @Override public List<MatchEntity> call(GetMatchesResponse getMatchesResponse) {
            // The converter takes a map from sort value to response, so the single response is
            // wrapped under its sort. For example, sort 1 gives {1: response}.
            HashMap<Integer, GetMatchesResponse> second = new HashMap<Integer, GetMatchesResponse>();
            second.put(sort, getMatchesResponse);
            return matchesConverter.call(second);
          }
        });
  }

  public Observable<GetMessagesResponse> getMessages(Date earlierThan, String last,
      String readOutgoingLast, List<String> incomingMessagesRead, String identifier) {

    GetMessagesRequest getMessagesRequest = new GetMessagesRequest();
    getMessagesRequest.setAuthenticationCredentials(authenticatedRequest);
    getMessagesRequest.setUser(identifier);
    getMessagesRequest.setReadOutgoingLast(readOutgoingLast);
    // With no last cursor, paging goes by earlierThan; when last is set, earlierThan is ignored.
    if (last == null) {
      getMessagesRequest.setFromDate(earlierThan);
    } else {
      getMessagesRequest.setLast(last);
    }
    getMessagesRequest.setIncomingMessagesRead(incomingMessagesRead);
    return api.getMessages(toSha(getMessagesRequest), getMessagesRequest)
        .observeOn(Schedulers.newThread());
  }

  public Observable<PurchaseResponse> purchase(String receipt, String orderId, String productId,
      String identifier) {
    PurchaseRequest purchaseRequest = new PurchaseRequest();
    // The payment method is a fixed string; receipt, order and product ids are copied unchanged.
    purchaseRequest.setMethod("googlePlay");
    purchaseRequest.setReceipt(receipt);
    purchaseRequest.setOrderId(orderId);
    purchaseRequest.setProductId(productId);
    purchaseRequest.setAuthenticationCredentials(authenticatedRequest);
    purchaseRequest.setUser(identifier);
    return api.purchase(toSha(purchaseRequest), purchaseRequest);
  }

  public Observable<Boolean> deleteAccount(String message, String feedback, String identifier) {

    DeleteRequest deleteRequest = new DeleteRequest();
    deleteRequest.setReason(message);
    deleteRequest.setNote(feedback);
    deleteRequest.setUser(identifier);
    deleteRequest.setAuthenticationCredentials(authenticatedRequest);

    // Any non-null response maps to true; no fields inside the response are inspected.
    return api.delete(toSha(deleteRequest), deleteRequest).map(new Func1<SuccessResponse, Boolean>() {
      @Override public Boolean call(SuccessResponse successResponse) {
        return successResponse != null;
      }
    });
  }

  public Observable<Boolean> blockUser(String user,
      String facebookId,
      String reason) {

    BlockUserRequest blockUserRequest = new BlockUserRequest();
    blockUserRequest.setAuthenticationCredentials(authenticatedRequest);
    blockUserRequest.setUser(user);
    // The facebookId argument is sent as the request's "they" field.
    blockUserRequest.setThey(facebookId);
    blockUserRequest.setReason(reason);

    return api.blockUser(toSha(blockUserRequest), blockUserRequest)
        .map(new Func1<BlockUserResponse, Boolean>() {
          @Override public Boolean call(BlockUserResponse blockUserResponse) {
            // True only when the response, its success block and that block's blocked value are
            // all present and true.
            return blockUserResponse != null
                && blockUserResponse.success != null
                && blockUserResponse.success.getBlocked();
          }
        });
  }

  public Observable<Boolean> reportUser(String message, String identifier, String matchId) {

    ReportUserRequest reportUserRequest = new ReportUserRequest();
    reportUserRequest.setAuthenticationCredentials(authenticatedRequest);
    // matchId is sent as the reported user's facebook id field.
    reportUserRequest.setReportFacebookId(matchId);
    reportUserRequest.setUser(identifier);
    reportUserRequest.setReason(message);
    return api.reportUser(toSha(reportUserRequest), reportUserRequest)
        .map(new Func1<ReportUserResponse, Boolean>() {
          @Override public Boolean call(ReportUserResponse reportUserResponse) {
            // True only when the response, its success block and that block's reported value are
            // all present and true.
            return reportUserResponse != null
                && reportUserResponse.success != null
                && reportUserResponse.success.getReported();
          }
        });
  }

  public Observable<WidenFiltersResponse> widenFilters(String user) {
    WidenFiltersRequest widenFiltersRequest = new WidenFiltersRequest();
    widenFiltersRequest.setAuthenticationCredentials(authenticatedRequest);
    widenFiltersRequest.setUser(user);
    // Always requests widening; there is no path here that sends false.
    widenFiltersRequest.setWidenFilters(true);
    return api.widenFilters(toSha(widenFiltersRequest), widenFiltersRequest);
  }

  /**
   * Same fresh-request pattern as resetDislikes, so the shared template is left untouched.
   */
  public Observable<SuccessResponse> reactivate(String user) {
    AuthenticatedRequest authenticatedRequest = new AuthenticatedRequest();
    authenticatedRequest.setAuthenticationCredentials(this.authenticatedRequest);
    authenticatedRequest.setUser(user);
    return api.reactivate(toSha(authenticatedRequest), authenticatedRequest);
  }

  public Observable<List<Profile>> getGlimpses(List<String> excludeIds, String identifier) {
    GetGlimpsesRequest getGlimpsesRequest = new GetGlimpsesRequest();
    getGlimpsesRequest.setAuthenticationCredentials(authenticatedRequest);
    getGlimpsesRequest.setUser(identifier);
    // Asks for 30 profiles per call; the exclusion list is set only when non-null, otherwise the
    // request keeps its default.
    getGlimpsesRequest.setCount(30);
    if (excludeIds != null) {
      getGlimpsesRequest.setExcludeIds(excludeIds);
    }
    return api.getGlimpses(toSha(getGlimpsesRequest), getGlimpsesRequest)
        .observeOn(Schedulers.newThread())
        .map(new Func1<GetGlimpsesResponse, GetGlimpsesResponse>() {
          // Same flag rule as getPotentialMatches, but this runs after observeOn(newThread), so
          // the subject emits from a background thread. widenFiltersObservable moves delivery to
          // the main thread.
          @Override public GetGlimpsesResponse call(GetGlimpsesResponse getGlimpsesResponse) {
            if ((getGlimpsesResponse.getSuccess() != null)
                && (getGlimpsesResponse.getSuccess().getWidenFilters())) {
              widenFiltersSubject.onNext(true);
            }else{
              widenFiltersSubject.onNext(false);
            }
            return getGlimpsesResponse;
          }
        })
        .map(new Func1<GetGlimpsesResponse, List<Profile>>() {
          @Override public List<Profile> call(GetGlimpsesResponse getGlimpsesResponse) {
            return glimpseListConverter.call(getGlimpsesResponse);
          }
        });
  }

  /**
   * Mutates the caller's event request by writing the shared credentials into it before signing.
   */
  public Observable<TrackEventResponse> trackEvent(TrackEventRequest trackEventRequest) {
    trackEventRequest.setAuthenticationCredentials(authenticatedRequest);
    return api.trackEvent(toSha(trackEventRequest), trackEventRequest);
  }

  // Signature: hex SHA-256 of the request's JSON followed by the secret.
  public String toSha(Object request) {
    // A separate Gson instance with a fixed date pattern, so Date fields always serialize to the
    // same text; the signature covers this serialization, not the adapter's.
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss Z").create();
    String json = gson.toJson(request);
    StringBuilder message = new StringBuilder();
    String sha256 = null;
    // The secret is appended directly after the JSON with no separator. For example, JSON {"a":1}
    // with secret k hashes the text {"a":1}k.
    message.append(json).append(secret);

    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("SHA-256");
      // UTF-8 is explicit so that non-ASCII field values hash to the same bytes on every device.
      digest.update(message.toString().getBytes(StandardCharsets.UTF_8));
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // SHA-256 yields 32 bytes.
    byte[] digested = digest.digest();

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < digested.length; i++) {
      // Masking with 0xFF turns the signed byte into 0–255. For example, byte -1 becomes 255,
      // giving "ff" instead of "ffffffff".
      String hex = Integer.toHexString(0xFF & digested[i]);
      // Single-digit values are left-padded. For example, byte 10 gives "a", which becomes "0a",
      // so the result is always 64 hex characters.
      if (hex.length() == 1) sb.append('0');
      sb.append(hex);
    }
    sha256 = sb.toString();
    return sha256;
  }

  public ServerAPI getApi() {
    return api;
  }

  /**
   * Each endpoint is a POST to a path relative to the configured endpoint, with the signature
   * carried in a header named "signature".
   */
  public interface ServerAPI {

    String UPLOAD = "/upload";

    /**
     * Multipart sends each field as its own part, with the photo as the "media" file part instead
     * of a JSON body.
     */
    @Multipart
    @POST(UPLOAD) Observable<UploadResponse> upload(@Header("signature") String signature,
        @Part("pictureIndex") Integer pictureIndex,
        @Part("pictureCropRect") List<Integer> cropRect,
        @Part("user") String user,
        @Part("facebookId") String facebookId,
        @Part("type") String type,
        @Part("client") String client,
        @Part("guid") String guid,
        @Part("media") TypedFile photo);

    String LOGIN = "/login";

    @POST(LOGIN) Observable<LoginResponse> loginToServer(@Header("signature") String signature,
        @Body LoginRequest body);

    String SEND_NOTE = "/send_note";

    @POST(SEND_NOTE) Observable<SendNoteResponse> sendNote(@Header("signature") String signature,
        @Body SendNoteRequest body);

    String SEND_MESSAGE = "/send_message";

    @POST(SEND_MESSAGE) Observable<SendMessageResponse> sendMessage(
        @Header("signature") String signature, @Body SendMessageRequest body);

    String GET_PROFILE = "/get_profile";

    @POST(GET_PROFILE) Observable<GetProfileResponse> getProfile(
        @Header("signature") String signature, @Body GetProfileRequest getProfileRequest);

    /**
     * The path differs from the constant name; requests go to the sorted-matches route.
     */
    String GET_MATCHES = "/get_matches_sorted";

    @POST(GET_MATCHES) Observable<GetMatchesResponse> getMatches(
        @Header("signature") String signature, @Body GetMatchesRequest getMatchesRequest);

    String UPDATE_PROFILE = "/update_profile";

    @POST(UPDATE_PROFILE) Observable<UpdateProfileResponse> updateProfile(
        @Header("signature") String signature, @Body UpdateProfileRequest getMatchesRequest);

    String SERVER_STATUS = "/server_status";

    @POST(SERVER_STATUS) Observable<ServerStatusResponse> serverStatus(
        @Header("signature") String signature, @Body AuthenticatedRequest authenticatedRequest);

    String GET_VARIABLES = "/get_variables";

    @POST(GET_VARIABLES) Observable<GetVariablesResponse> getVariables(
        @Header("signature") String signature, @Body GetVariablesRequest getProfileRequest);

    String GET_MESSAGES = "/get_messages";

    @POST(GET_MESSAGES) Observable<GetMessagesResponse> getMessages(
        @Header("signature") String signature, @Body GetMessagesRequest getMessagesRequest);

    String PRODUCTS = "/products";

    @POST(PRODUCTS) Observable<ProductsResponse> loadProducts(@Header("signature") String signature,
        @Body AuthenticatedRequest authenticatedRequest);

    String RESET_DISLIKES = "/reset_dislikes";

    @POST(RESET_DISLIKES) Observable<ResetDislikesResponse> resetDislikes(
        @Header("signature") String signature, @Body AuthenticatedRequest authenticatedRequest);

    /**
     * likeDislikeAction posts to this bulk route.
     */
    String BULK_LIKE_DISLIKE = "/bulk_like_dislike_action";

    @POST(BULK_LIKE_DISLIKE) Observable<LikeDislikeActionResponse> likeDislikeAction(
        @Header("signature") String signature, @Body LikeDislikeActionRequest like);

    String GET_POTENTIAL_MATCHES = "/get_potential_matches";

    @POST(GET_POTENTIAL_MATCHES) Observable<GetPotentialMatchesResponse> getPotentialMatches(
        @Header("signature") String signature, @Body GetPotentialMatchesRequest like);

    /**
     * getMutualFriends posts to this route.
     */
    String GET_ALL_MUTUAL_SOCIAL_EDGES = "/get_all_mutual_friends";

    @POST(GET_ALL_MUTUAL_SOCIAL_EDGES)
    Observable<GetMutualFriendsResponse> getMutualFriends(@Header("signature") String signature,
        @Body GetMutualFriendsRequest like);

    String UNLOCK_PAID_ACTION = "/unlock_paid_action";

    @POST(UNLOCK_PAID_ACTION) Observable<UnlockPaidActionResponse> unlockPaidAction(
        @Header("signature") String signature, @Body UnlockPaidActionRequest like);

    String TRACK_EVENT = "/track_event";

    @POST(TRACK_EVENT) Observable<TrackEventResponse> trackEvent(
        @Header("signature") String signature, @Body TrackEventRequest trackEventRequest);

    String PURCHASE = "/purchase";

    @POST(PURCHASE) Observable<PurchaseResponse> purchase(@Header("signature") String signature,
        @Body PurchaseRequest purchaseRequest);

    String DELETE = "/delete";

    @POST(DELETE) Observable<SuccessResponse> delete(@Header("signature") String signature,
        @Body DeleteRequest deleteRequest);

    String REPORT_USER = "/report_user";

    @POST(REPORT_USER) Observable<ReportUserResponse> reportUser(@Header("signature") String signature,
        @Body ReportUserRequest reportUserRequest);

    String BLOCK_USER = "/block_user";

    @POST(BLOCK_USER) Observable<BlockUserResponse> blockUser(@Header("signature") String signature,
        @Body BlockUserRequest blockUserRequest);

    String WIDEN_FILTERS = "/widen_filters";

    @POST(WIDEN_FILTERS)
    Observable<WidenFiltersResponse> widenFilters(@Header("signature") String signature,
        @Body WidenFiltersRequest widenFiltersRequest);

    String REACTIVATE = "/reactivate";

    @POST(REACTIVATE) Observable<SuccessResponse> reactivate(@Header("signature") String signature,
        @Body AuthenticatedRequest authenticatedRequest);

    String GET_GLIMPSES = "/get_glimpses";

    @POST(GET_GLIMPSES)
    Observable<GetGlimpsesResponse> getGlimpses(@Header("signature") String signature,
        @Body GetGlimpsesRequest getGlimpsesRequest);
  }
}
