package com.ralnetor.app.gtsd.config;

/**
 * Key-value settings store with typed getters and setters, each addressed either by a string key
 * or by an int id. Getters take the value to return when nothing is stored under that key.
 */
public interface IConfig {

	/**
	 * 打开文件
	 */
	public void open();

	/**
	 * Callers should check isClosed before reading or writing after this, since the interface
	 * defines no behaviour for use after close.
	 */
	public void close();

	/**
	 * 是否已经关闭
	 */
	public boolean isClosed();

	/**
	 * 设置boolean
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            boolean
	 */
	public void setBoolean(String key, Boolean value);

	/**
	 * 取得boolean
	 * 
	 * @param key
	 *            key
	 * @param defaultvalue
	 *            默认boolean
	 * @return boolean
	 */
	public boolean getBoolean(String key, Boolean defaultvalue);

	/**
	 * 设置Byte
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            Byte
	 */
	public void setByte(String key, byte[] value);

	/**
	 * 取得Byte
	 * 
	 * @param key
	 *            key
	 * @param dvaule
	 *            默认值
	 * @return Byte
	 */
	byte[] getByte(String key, byte[] dvaule);

	/**
	 * 设置Integer
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            Integer
	 */
	void setInt(String key, int value);

	/**
	 * 取得Integer
	 * 
	 * @param key
	 *            key
	 * @param dvaule
	 *            默认值
	 * @return Integer
	 */
	int getInt(String key, int dvaule);

	/**
	 * 设置String
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            String
	 */
	void setString(String key, String value);

	/**
	 * 取得String
	 * 
	 * @param key
	 *            key
	 * @param dvaule
	 *            默认值
	 * @return String
	 */
	String getString(String key, String dvaule);

	/**
	 * 设置Double
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            Double
	 */
	void setDouble(String key, double value);

	/**
	 * 取得Double
	 * 
	 * @param key
	 *            key
	 * @param dvaule
	 *            默认值
	 * @return Double
	 */
	double getDouble(String key, Double dvaule);

	/**
	 * 设置Float
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            Float
	 */
	void setFloat(String key, float value);

	/**
	 * 取得Float
	 * 
	 * @param key
	 *            key
	 * @param dvaule
	 *            默认值
	 * @return Float
	 */
	float getFloat(String key, Float dvaule);

	/**
	 * 设置Long
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            Long
	 */
	void setLong(String key, long value);

	/**
	 * 取得Long
	 * 
	 * @param key
	 *            key
	 * @param dvaule
	 *            默认值
	 * @return Long
	 */
	long getLong(String key, Long dvaule);

	/**
	 * 设置short
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            short
	 */
	void setShort(String key, short value);

	/**
	 * 取得short
	 * 
	 * @param key
	 *            key
	 * @param dvaule
	 *            默认值
	 * @return short
	 */
	short getShort(String key, Short dvaule);

	/**
	 * Varargs form removes several keys in one call; a single-key remove also exists, so a call
	 * with exactly one String resolves to that overload, not this one.
	 */
	public void remove(String... key);

	public void remove(String key);

	public void clear();

	/**
	 * The int-id overloads mirror the String-key ones, so the same value type and default rules
	 * apply to both families.
	 */
	public boolean getBoolean(int id, Boolean dvalue);

	public void setBoolean(int id, Boolean value);

	public byte[] getByte(int id, byte[] dvalue);

	public void setByte(int id, byte[] value);

	public int getInt(int id, int dvalue);

	public void setInt(int id, int value);

	public String getString(int id, String dvalue);

	public void setString(int id, String value);

	public double getDouble(int id, Double dvalue);

	public void setDouble(int id, double value);

	public float getFloat(int id, Float dvalue);

	public void setFloat(int id, float value);

	public long getLong(int id, Long dvalue);

	public void setLong(int id, long value);

	public short getShort(int id, Short dvalue);

	public void setShort(int id, short value);
}
