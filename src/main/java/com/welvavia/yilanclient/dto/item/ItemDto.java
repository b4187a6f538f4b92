/*
 * Stores one item's catalogue data in fixed slots: three main images and six description images,
 * each with a width and a height, and a short image String for each of those nine. It also holds
 * the name, title, price text, specify, category, status, stock, and food facts such as net
 * amount, preservation way and time, and manufacture place. Fields are private and reached only
 * through plain getters and setters that store values as given, with no checks. There is no code
 * or msg field and no toString override, so printing an instance gives only the class name and
 * hash code.
 */
package com.welvavia.yilanclient.dto.item;

public class ItemDto {
	
	/**
	 * id is a primitive long, so an unset id reads as 0, not null.
	 */
	private long id;
	
	
	private String name;//产品名称
	   
	
	private String title;
	/**
	 * The price is text, as in ItemBasic and ItemDetailForApp, so values move between these types
	 * without conversion.
	 */
	private String sellPrice;//产品价格
	private String mainImage;//产品主图
	/**
	 * Width and height read 0 until set. In int arithmetic 800 / 600 gives 1, so an aspect ratio
	 * needs a cast to double first, and a height of 0 has to be checked before dividing.
	 */
	private int mainImageWidth;//主图宽度
	private int mainImageHeight;//主图高度
	/**
	 * Slots are numbered fields rather than a list: main image n uses main{n}Image,
	 * main{n}ImageWidth and main{n}ImageHeight, except the first slot, which is plain mainImage
	 * with no number.
	 */
	private String main2Image;//产品主图
	private int main2ImageWidth;//主图2宽度
	private int main2ImageHeight;//主图2高度
	private String main3Image;//产品主图
	private int main3ImageWidth;//主图3宽度
	private int main3ImageHeight;//主图3高度
	/**
	 * The six description slots, desc1 through desc6, follow the same pattern as the main images,
	 * each with its own width and height; a seventh image has no place.
	 */
	private String desc1Image;//产品介绍图
	private int desc1ImageWidth;//介绍1图宽度
	private int desc1ImageHeight;//介绍1图高度
	private String desc2Image;//产品介绍图
	private int desc2ImageWidth;//介绍2图宽度
	private int desc2ImageHeight;//介绍2图高度
	private String desc3Image;//产品介绍图
	private int desc3ImageWidth;//介绍3图宽度
	private int desc3ImageHeight;//介绍3图高度
	private String desc4Image;//产品介绍图
	private int desc4ImageWidth;//介绍4图宽度
	private int desc4ImageHeight;//介绍4图高度
	private String desc5Image;//产品介绍图
	private int desc5ImageWidth;//介绍5图宽度
	private int desc5ImageHeight;//介绍5图高度
	private String desc6Image;//产品介绍图
	private int desc6ImageWidth;//介绍6图宽度
	private int desc6ImageHeight;//介绍6图高度
	/**
	 * specify is stored as one String, with no structure imposed here.
	 */
	private String specify;//产品规格
	
	/**
	 * categoryDesc and category are separate fields; setting the number does not update the text,
	 * and the reverse is also true.
	 */
	private String categoryDesc;//类别描述
	
	private int category;//类别
	
	/**
	 * status is an int with no named values here, so its meaning rests on whatever code sets it.
	 */
	private int status;
	
	
	/**
	 * Each of the nine full image slots has a short counterpart: shortMainImage to shortMain3Image
	 * for the main images and shortDesc1Image to shortDesc6Image for the description images.
	 * Unlike the full images, the short ones have no width or height fields.
	 */
	private String shortMainImage;//产品短主图
	private String shortMain2Image;//产品短主图
	private String shortMain3Image;//产品短主图
	private String shortDesc1Image;//产品短描述图
	private String shortDesc2Image;//产品短描述图
	private String shortDesc3Image;//产品短描述图
	private String shortDesc4Image;//产品短描述图
	private String shortDesc5Image;//产品短描述图
	private String shortDesc6Image;//产品短描述图
	
	/**
	 * stockBalance and stockBalanceDesc, like preserveWay and preserveWayDesc, are number-and-text
	 * pairs whose halves are set independently.
	 */
	private int stockBalance;
	private String stockBalanceDesc;
	/**
	 * netAmount and preserveTime are free text, not numbers or dates, so any unit is part of the
	 * string.
	 */
	private String netAmount;//食品净含量
	/**
	 * preserveWay reads 0 until set, while preserveWayDesc stays null.
	 */
	private int preserveWay;//储藏方式
	private String preserveWayDesc;
	private String preserveTime;//保存期限
	private String manufacturePlace;//生产地
	
	/**
	 * The accessors appear in a different order from the fields, so a property's getter and setter
	 * are easier to find by name than by position.
	 */
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Each image getter returns only the String; its dimensions come from separate getters further
	 * down, for example getMainImage with getMainImageWidth and getMainImageHeight.
	 */
	public String getMainImage() {
		return mainImage;
	}
	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}
	public String getMain2Image() {
		return main2Image;
	}
	public void setMain2Image(String main2Image) {
		this.main2Image = main2Image;
	}
	public String getMain3Image() {
		return main3Image;
	}
	public void setMain3Image(String main3Image) {
		this.main3Image = main3Image;
	}
	public String getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}
	public int getStockBalance() {
		return stockBalance;
	}
	public void setStockBalance(int stockBalance) {
		this.stockBalance = stockBalance;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getDesc1Image() {
		return desc1Image;
	}
	public void setDesc1Image(String desc1Image) {
		this.desc1Image = desc1Image;
	}
	public String getDesc2Image() {
		return desc2Image;
	}
	public void setDesc2Image(String desc2Image) {
		this.desc2Image = desc2Image;
	}
	public String getDesc3Image() {
		return desc3Image;
	}
	public void setDesc3Image(String desc3Image) {
		this.desc3Image = desc3Image;
	}
	public String getDesc4Image() {
		return desc4Image;
	}
	public void setDesc4Image(String desc4Image) {
		this.desc4Image = desc4Image;
	}
	public String getDesc5Image() {
		return desc5Image;
	}
	public void setDesc5Image(String desc5Image) {
		this.desc5Image = desc5Image;
	}
	public String getDesc6Image() {
		return desc6Image;
	}
	public void setDesc6Image(String desc6Image) {
		this.desc6Image = desc6Image;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCategoryDesc() {
		return categoryDesc;
	}
	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}
	public String getSpecify() {
		return specify;
	}
	public void setSpecify(String specify) {
		this.specify = specify;
	}
	public String getShortMainImage() {
		return shortMainImage;
	}
	public void setShortMainImage(String shortMainImage) {
		this.shortMainImage = shortMainImage;
	}
	public String getShortMain2Image() {
		return shortMain2Image;
	}
	public void setShortMain2Image(String shortMain2Image) {
		this.shortMain2Image = shortMain2Image;
	}
	public String getShortMain3Image() {
		return shortMain3Image;
	}
	public void setShortMain3Image(String shortMain3Image) {
		this.shortMain3Image = shortMain3Image;
	}
	public String getShortDesc1Image() {
		return shortDesc1Image;
	}
	public void setShortDesc1Image(String shortDesc1Image) {
		this.shortDesc1Image = shortDesc1Image;
	}
	public String getShortDesc2Image() {
		return shortDesc2Image;
	}
	public void setShortDesc2Image(String shortDesc2Image) {
		this.shortDesc2Image = shortDesc2Image;
	}
	public String getShortDesc3Image() {
		return shortDesc3Image;
	}
	public void setShortDesc3Image(String shortDesc3Image) {
		this.shortDesc3Image = shortDesc3Image;
	}
	public String getShortDesc4Image() {
		return shortDesc4Image;
	}
	public void setShortDesc4Image(String shortDesc4Image) {
		this.shortDesc4Image = shortDesc4Image;
	}
	public String getShortDesc5Image() {
		return shortDesc5Image;
	}
	public void setShortDesc5Image(String shortDesc5Image) {
		this.shortDesc5Image = shortDesc5Image;
	}
	public String getShortDesc6Image() {
		return shortDesc6Image;
	}
	public void setShortDesc6Image(String shortDesc6Image) {
		this.shortDesc6Image = shortDesc6Image;
	}
	public String getStockBalanceDesc() {
		return stockBalanceDesc;
	}
	public void setStockBalanceDesc(String stockBalanceDesc) {
		this.stockBalanceDesc = stockBalanceDesc;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	/**
	 * Dimension getters return 0 for any slot whose size was never set, including slots whose
	 * image String is still null.
	 */
	public int getMainImageWidth() {
		return mainImageWidth;
	}
	public void setMainImageWidth(int mainImageWidth) {
		this.mainImageWidth = mainImageWidth;
	}
	public int getMainImageHeight() {
		return mainImageHeight;
	}
	public void setMainImageHeight(int mainImageHeight) {
		this.mainImageHeight = mainImageHeight;
	}
	public int getMain2ImageWidth() {
		return main2ImageWidth;
	}
	public void setMain2ImageWidth(int main2ImageWidth) {
		this.main2ImageWidth = main2ImageWidth;
	}
	public int getMain2ImageHeight() {
		return main2ImageHeight;
	}
	public void setMain2ImageHeight(int main2ImageHeight) {
		this.main2ImageHeight = main2ImageHeight;
	}
	public int getMain3ImageWidth() {
		return main3ImageWidth;
	}
	public void setMain3ImageWidth(int main3ImageWidth) {
		this.main3ImageWidth = main3ImageWidth;
	}
	public int getMain3ImageHeight() {
		return main3ImageHeight;
	}
	public void setMain3ImageHeight(int main3ImageHeight) {
		this.main3ImageHeight = main3ImageHeight;
	}
	public int getDesc1ImageWidth() {
		return desc1ImageWidth;
	}
	public void setDesc1ImageWidth(int desc1ImageWidth) {
		this.desc1ImageWidth = desc1ImageWidth;
	}
	public int getDesc1ImageHeight() {
		return desc1ImageHeight;
	}
	public void setDesc1ImageHeight(int desc1ImageHeight) {
		this.desc1ImageHeight = desc1ImageHeight;
	}
	public int getDesc2ImageWidth() {
		return desc2ImageWidth;
	}
	public void setDesc2ImageWidth(int desc2ImageWidth) {
		this.desc2ImageWidth = desc2ImageWidth;
	}
	public int getDesc2ImageHeight() {
		return desc2ImageHeight;
	}
	public void setDesc2ImageHeight(int desc2ImageHeight) {
		this.desc2ImageHeight = desc2ImageHeight;
	}
	public int getDesc3ImageWidth() {
		return desc3ImageWidth;
	}
	public void setDesc3ImageWidth(int desc3ImageWidth) {
		this.desc3ImageWidth = desc3ImageWidth;
	}
	public int getDesc3ImageHeight() {
		return desc3ImageHeight;
	}
	public void setDesc3ImageHeight(int desc3ImageHeight) {
		this.desc3ImageHeight = desc3ImageHeight;
	}
	public int getDesc4ImageWidth() {
		return desc4ImageWidth;
	}
	public void setDesc4ImageWidth(int desc4ImageWidth) {
		this.desc4ImageWidth = desc4ImageWidth;
	}
	public int getDesc4ImageHeight() {
		return desc4ImageHeight;
	}
	public void setDesc4ImageHeight(int desc4ImageHeight) {
		this.desc4ImageHeight = desc4ImageHeight;
	}
	public int getDesc5ImageWidth() {
		return desc5ImageWidth;
	}
	public void setDesc5ImageWidth(int desc5ImageWidth) {
		this.desc5ImageWidth = desc5ImageWidth;
	}
	public int getDesc5ImageHeight() {
		return desc5ImageHeight;
	}
	public void setDesc5ImageHeight(int desc5ImageHeight) {
		this.desc5ImageHeight = desc5ImageHeight;
	}
	public int getDesc6ImageWidth() {
		return desc6ImageWidth;
	}
	public void setDesc6ImageWidth(int desc6ImageWidth) {
		this.desc6ImageWidth = desc6ImageWidth;
	}
	public int getDesc6ImageHeight() {
		return desc6ImageHeight;
	}
	public void setDesc6ImageHeight(int desc6ImageHeight) {
		this.desc6ImageHeight = desc6ImageHeight;
	}
	public String getNetAmount() {
		return netAmount;
	}
	public void setNetAmount(String netAmount) {
		this.netAmount = netAmount;
	}
	/**
	 * The food fields at the end have getters and setters like the rest, with getPreserveWayDesc
	 * placed last rather than beside getPreserveWay.
	 */
	public int getPreserveWay() {
		return preserveWay;
	}
	public void setPreserveWay(int preserveWay) {
		this.preserveWay = preserveWay;
	}
	public String getPreserveTime() {
		return preserveTime;
	}
	public void setPreserveTime(String preserveTime) {
		this.preserveTime = preserveTime;
	}
	public String getManufacturePlace() {
		return manufacturePlace;
	}
	public void setManufacturePlace(String manufacturePlace) {
		this.manufacturePlace = manufacturePlace;
	}
	public String getPreserveWayDesc() {
		return preserveWayDesc;
	}
	public void setPreserveWayDesc(String preserveWayDesc) {
		this.preserveWayDesc = preserveWayDesc;
	}
}
