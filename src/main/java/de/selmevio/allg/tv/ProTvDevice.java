/*
 * Holds two placeholder settings, mPlatzhalterzeichen and mPlatzhalterlaenge, and declares a wide
 * document, printing, bookmark and placeholder API. Apart from the two setters, every method body
 * here either has no statements or returns a fixed value: empty text, false, 0 or a new empty
 * list. The protected fields and public methods leave room for subclasses to read the settings and
 * override the calls.
 */
package de.selmevio.allg.tv;

import java.util.ArrayList;
import java.util.List;

public class ProTvDevice {
	
	/**
	 * Default placeholder text; the setter below may replace it with any String, including null.
	 */
	protected String mPlatzhalterzeichen="þ";
	/**
	 * Default length of 4; nothing shown checks the range of values passed to the setter.
	 */
	protected int mPlatzhalterlaenge=4;

	/**
	 * Overwrites mPlatzhalterzeichen with no check.
	 */
	public void setPlatzhlaterzeichen(String value) {
		mPlatzhalterzeichen=value;
	}

	/**
	 * Overwrites mPlatzhalterlaenge with no check.
	 */
	public void setPlatzhlaterlaenge(int value) {
		mPlatzhalterlaenge=value;
	}

	public void TvPrintPreview(boolean mFlag, boolean mHold) {
	}
	
    public String getName() { return "";}

    public long gethWnd() { return 0;};

	public String getActiveDocName() {
		return "";
	}
 
	public void getPlhObj(Object PlhObj) {
	}
 
	public void TvVermtl(Object vData) {
	}
 
	public boolean getTvIsVisible() {
		return false;
	}
  
	public void   TvOpen() {
	}

	public void TvVisible(boolean mFlag){
	}
  
	public void TvActivate() {
	}
  
	public void TvClose() {
	}
      
	public void TvNewDoc(Object Vorlage) {
	}
 
	public void   TvOpenDoc(String mFile) {
	}
  
	/**
	 * Declares throws Exception, so callers must handle it even though this body throws nothing.
	 */
	public void TvDocSaveAs(String name) throws Exception{
	}
  
	/**
	 * Declares throws Exception like TvDocSaveAs, with an empty body.
	 */
	public void   TvDocSaveAsPDF(String name)  throws Exception{  	
	}
  
	public void   TvInsertDoc(Object voidDoc) {
	}
  
	public void   TvInsertText(String Text) {
	}
  
	public void TvPrintDoc(int Anzahl, String Drucker, int Schacht1, int Schacht2, boolean ShowPrintDialog){
	}
  
	public void   TvDoc2Clipboard(String Pfad) {
	}
  
	public void   TvCreatePS(String Drucker, String Pfad) {
	} 
	
	public void TvCloseDoc(boolean save){
	}
  
	public void TvScreenUpdate(boolean mFlag) {
	}

	public void TvSearchAndReplaceInActiveDoc(String  mSearch,String  mReplace){
	}
  
	public void TvSearchAndReplace(Object mDoc,String  mSearch,String  mReplace){
	}
  
	/**
	 * Receives a ProTvReplacePlh but does not call it here.
	 */
	public void TvReplacePlh(ProTvReplacePlh replaceplh) {
	}

	public void  TvStdDrkLst(String Head, Object LstStdDrk, Object DbVorlage){
	}

	public void  TvTxtBstLst(String Head, Object LstTxtBst, String Head1, String Head2, String Head3) {
	}
  
	public void TvTxtHB(String Head, Object Vorlage, Object LstTxtBst, boolean ShowPlh){
	}
  
	public void   TvProtectDoc() {
	}
      
	public void   TvSetBookmark(String Name) {
	}
      
	public void   TvSelectBookmark(String Name) {
	}
      
	public void   TvClearBookmark(String Name) {
	}
      
	public void   TvReset() {
	}
      
	public void   TvSelectEndDoc() {
	}

	public boolean   TvNochDa() {
		return false;
	}

	public boolean   DocNochDa(String DocName) {
		return false;
	}
  
	public void TvStelleMarkieren(boolean red){
	}

	public void   TvDruckerMerken(int Drucker, int Schacht1, int Schacht2) {
	}
  
	public String TvGetDrucker(){
		return "";
	}
  
	public int TvGetSchacht1(){
		return 0;
	}
  
	public int TvGetSchacht2(){
		return 0;
	}
  
	public String TvGetVar(String Name){
		return "";
	}
  
	public void TvSetVar(String Name,String Data){
	}
  
	public String TvPlhInDoc(String mPfad){
		return "";
	}
  
	public void   TvResetSeitenZaehler(){
	}
  
	public String TvGetVersion(){
		return "";
	}
  
	/**
	 * Returns a new ArrayList on every call, so callers may modify it without affecting other
	 * calls.
	 */
	public List<ProTvPlh> TvGetAllPlh() {
		return new ArrayList<>();
	}
  
 
}
