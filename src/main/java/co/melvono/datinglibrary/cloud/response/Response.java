/*
 * Declares an empty public class with no fields or methods.
 */
package co.melvono.datinglibrary.cloud.response;

public class Response{
}
