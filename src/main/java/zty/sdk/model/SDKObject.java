package zty.sdk.model;

/**
 * Marks the objects the SDK's parsers give back.
 */
public interface SDKObject {
}
