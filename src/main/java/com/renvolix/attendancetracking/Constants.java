/*
 * Holds the backend address and the relative path of each call as public, non-final static
 * strings. A screen builds a request URL by appending one path to BASE_URL and hands the result to
 * RestFullClient. Because nothing here is final, any code that reassigns BASE_URL changes every
 * URL built after that point.
 */
package com.renvolix.attendancetracking;

/**
 * The backend the screens talk to: its address and the relative URI of each call, joined as
 * BASE_URL + X. BASE_URL points at the backend on this machine (stubs/backend stands in for it).
 */
public class Constants
{
	public static String BASE_URL = "http://127.0.0.1:8765/";

	/**
	 * Each value is used exactly as written as the requested path, including the "recieve"
	 * spellings below, so renaming a value changes which route is called.
	 */
	public static String ATTENDANCE_GETINTIME_SUBMIT_RELATIVE_URI = "attendance_getintime_submit";
	public static String ATTENDANCE_SETINTIME_RELATIVE_URI = "attendance_setintime";
	public static String GET_EXIT_FORM_BY_ID_RELATIVE_URI = "get_exit_form_by_id";
	public static String GET_EXIT_LIST_BY_TL_RELATIVE_URI = "get_exit_list_by_tl";
	public static String GET_EXIT_QUESTIONS_RELATIVE_URI = "get_exit_questions";
	public static String GET_OUTLET_INFO_BY_ASSOCIATES_RELATIVE_URI = "get_outlet_info_by_associates";
	public static String HISTORIC_ASSET_RETURN_LIST_RELATIVE_URI = "historic_asset_return_list";
	public static String HISTORIC_ASSET_RETURN_SET_RELATIVE_URI = "historic_asset_return_set";
	public static String POST_STOCK_MANAGEMENT_RELATIVE_URI = "post_stock_management";
	public static String RECIEVE_ASSET_RETURN_RELATIVE_URI = "recieve_asset_return";
	public static String RECIEVE_ASSET_RETURN_SET_RELATIVE_URI = "recieve_asset_return_set";
	public static String RECIEVE_HISTORIC_ASSET_RETURN_DELETE_RELATIVE_URI = "recieve_historic_asset_return_delete";
	public static String RECIEVE_HISTORIC_ASSET_RETURN_LIST_RELATIVE_URI = "recieve_historic_asset_return_list";
	public static String RECIEVE_HISTORIC_ASSET_RETURN_RELATIVE_URI = "recieve_historic_asset_return";
	public static String RECIEVE_HISTORIC_ASSET_RETURN_SET_RELATIVE_URI = "recieve_historic_asset_return_set";
	public static String RECIEVE_STOCK_MANAGEMENT_RELATIVE_URI = "recieve_stock_management";
	public static String SET_OUTLET_LATLONG_ACCEPT_RELATIVE_URI = "set_outlet_latlong_accept";
	public static String SET_OUTLET_LATLONG_DELETE_RELATIVE_URI = "set_outlet_latlong_delete";
	public static String SUBMIT_EXIT_QUESTIONS_RELATIVE_URI = "submit_exit_questions";
	public static String UPDATE_STATUS_EXIT_FORM_BY_TL_RELATIVE_URI = "update_status_exit_form_by_tl";
}
