package cn.com.cyvonex.libs.hybooster.mapping;

/**
 * Store table info
 */
interface IDataBaseEntry {

}
