package com.obtalix.ipuray_net.util;

/**
 * Holds the stored AC state for one code set (ControlNum) and turns it into per-brand codes
 * through BrandNum.bmTables. Every state value is used as a lookup index into the tables, never
 * sent as it is.
 */
public class RemoteControlTools {
	/**
	 * Staging values for one command. The f* methods fill these from a preset table and send them,
	 * then copy them into the stored fields only when they are in range.
	 */
	public	int				KaiGuan0;
	public	int				MoShi0;
	public	int				WenDu0;
	public	int				FengSu0;
	public	int				FengXiang0;
	public	int				BianHua0;
	
	/**
	 * Stored state, kept between commands. Starts at KaiGuan 0, MoShi 1, WenDu 0, FengSu 3,
	 * FengXiang 0 and BianHua 0.
	 */
	public	int				KaiGuan=0;															//0:关机 1:开机																											
	public	int				MoShi=1;															//0:自动 1:制冷 2:除湿 3:送风 4:制热	
	public	int				WenDu=0;													//温度 
	public	int				FengSu=3;															//0:自动 1:低速  2:中速  3:高速    
	public	int				FengXiang=0;               										//0:自动 1:下  2:中 3:上 4:扫风                       
	public	int				BianHua=0;                										//0:自动 1:节能 2:睡眠  3：强劲 4：静音             
	public static final int K_GUANJI=0;															//0:关机 1:开机  			
	public static final int K_KAIJI=1;	
	
	public static final int M_ZIDONG=0;															//0:自动 1:制冷 2:除湿 3:送风 4:制热	
	public static final int M_ZHILENG=1;	
	public static final int M_CHUSHI=2;
	public static final int M_SONGFENG=3;
	public static final int M_ZHIRE=4;
	
	public static final int FS_ZIDONG=0;														//0:自动 1:低速  2:中速  3:高速    
	public static final int FS_DI=1;	
	public static final int FS_ZHONG=2;
	public static final int FS_GAO=3;

	public static final int B_GUANJI=0;															//0:关机 1:开机 2:温度加  3:温度减 4：模式 5:风速 6 风向 7 摆风			
	public static final int B_KAIJI=1;	
	public static final int B_WENJIA=2;
	public static final int B_WENJIAN=3;
	public static final int B_MOSHI=4;
	public static final int B_FENGSU=5;
	public static final int B_FENGXIANG=6;
	public static final int B_BAIFENG=7;
	
	public      String  BrandName,ModelName,ControlValue;
    public 		int   	ControlNum;
	public RemoteControlTools()
	{}
	
	public RemoteControlTools(
			        String		_BrandName, 
			        String		_ModelName, 
					String 		_ControlValue,
					int			_ControlNum

			)
	{
								
		 BrandName		=	_BrandName;
		 ModelName		=	_ModelName;
		 ControlValue	=	_ControlValue;
		 ControlNum		=	_ControlNum;
					
	}
	
	/**
	 * Builds the code string: ControlNum at width 3, then six width-2 codes in the order KaiGuan,
	 * MoShi, WenDu, FengSu, FengXiang, BianHua.
	 */
	public String GetBianMa(int KaiGuan,		//0:关机 1:开机
			            int MoShi,  		//0:自动 1:制冷 2:除湿 3:送风 4:制热 
			            int WenDu, 			//温度 				
			            int fengsu,			//0:自动 1:低速  2:中速  3:高速	    
			            int FengXiang,		//0:自动 1:下  2:中 3:上 4:扫风      
			            int BianHua			//0:自动 1:节能 2:睡眠  3：强劲 4：静音
			){
		
		// Each argument picks an entry from the matching table of entry ControlNum, so it must be
		// a valid index there. For example, WenDu 3 sends WenDu.get(3), not 3.
		String  BianMa=DataSync.intToHex(ControlNum,3)  //品牌
					  +DataSync.intToHex(BrandNum.bmTables.get(ControlNum).KaiGuan.get(KaiGuan),2) //开关机
					  +DataSync.intToHex(BrandNum.bmTables.get(ControlNum).MoShi.get(MoShi),2) //模式
					  +DataSync.intToHex(BrandNum.bmTables.get(ControlNum).WenDu.get(WenDu),2) //温度
					  +DataSync.intToHex(BrandNum.bmTables.get(ControlNum).FengSu.get(fengsu),2) //风速
					  +DataSync.intToHex(BrandNum.bmTables.get(ControlNum).FengXiang.get(FengXiang),2) //风向
					  +DataSync.intToHex(BrandNum.bmTables.get(ControlNum).BianHua.get(BianHua),2); //变化	
		return BianMa;
	}
	/**
	 * Same six lookups in the same order as GetBianMa, returned as numbers and without the
	 * ControlNum prefix.
	 */
	public int[]   GetBianMa1(int KaiGuan,		//0:关机 1:开机
            int MoShi,  		//0:自动 1:制冷 2:除湿 3:送风 4:制热 
            int WenDu, 			//温度 				
            int fengsu,			//0:自动 1:低速  2:中速  3:高速	    
            int FengXiang,		//0:自动 1:下  2:中 3:上 4:扫风      
            int BianHua			//0:自动 1:节能 2:睡眠  3：强劲 4：静音
	)
	{
		int[] para=	new int[6];	
		para[0]=BrandNum.bmTables.get(ControlNum).KaiGuan.get(KaiGuan); //开关机
		para[1]=BrandNum.bmTables.get(ControlNum).MoShi.get(MoShi);		//模式
		para[2]=BrandNum.bmTables.get(ControlNum).WenDu.get(WenDu);		//温度
		para[3]=BrandNum.bmTables.get(ControlNum).FengSu.get(fengsu);	//风速
		para[4]=BrandNum.bmTables.get(ControlNum).FengXiang.get(FengXiang); //风向
		para[5]=BrandNum.bmTables.get(ControlNum).BianHua.get(BianHua);	//变化					  	
       return para;
	}
	
	/**
	 * Applies the T_KaiJi preset and sends the result. In the preset, 0xff in a slot means keep
	 * the current value for that field.
	 */
	public String   fKaiJi()
	{
		 
	  // KaiGuan, FengXiang and BianHua have no staging step, so a preset value is stored directly
	  // with no range check.
	  if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(0)!=0xff)
		   KaiGuan=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(0);
		
	   if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(1)!=0xff)
		   MoShi0=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(1);
	   else
		   MoShi0=MoShi;
	   // A preset MoShi of 5 or more is still sent once but is not stored. For example, preset 7
	   // gives MoShi0 7 while MoShi keeps its old value.
	   if(MoShi0<5)
		   MoShi=MoShi0;
	   
	   if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(2)!=0xff)
		   WenDu0=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(2);
	   else
		   WenDu0=WenDu;
	   // Only WenDu values 0 to 14 are stored; larger preset values are only sent.
	   if(WenDu0<15)
		   WenDu=WenDu0;
	   if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(3)!=0xff) 
		   FengSu0=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(3);
	   else	
		   FengSu0=FengSu;
	   // Only FengSu values 0 to 3 are stored.
	   if(FengSu0<4)
		   FengSu=FengSu0;
	   if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(4)!=0xff)	
		   FengXiang=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(4);		  
	   if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(5)!=0xff) 
		   BianHua=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(5);
	  
	    
		// Passes the staging values, not the stored fields, so an out-of-range preset value still
		// reaches the encoder and must be a valid table index.
		return  GetBianMa(KaiGuan,		//0:关机 1:开机
		            MoShi0,  		//0:自动 1:制冷 2:除湿 3:送风 4:制热 
		            WenDu0, 	//温度 				
		            FengSu0,			//0:自动 1:低速  2:中速  3:高速	    
		            FengXiang,			//0:自动 1:下  2:中 3:上 4:扫风      
		            BianHua);			//0:自动 1:节能 2:睡眠  3：强劲 4：静音	
	}
	
	/**
	 * Same preset logic as fKaiJi, and it updates the stored state the same way, but it returns
	 * the six codes as an array.
	 */
	public int[]   fKaiJi1()
	{
	
	  if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(0)!=0xff)
		   KaiGuan=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(0);
		
	   if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(1)!=0xff)
		   MoShi0=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(1);
	   else
		   MoShi0=MoShi;
	   if(MoShi0<5)
		   MoShi=MoShi0;
	   
	   if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(2)!=0xff)
		   WenDu0=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(2);
	   else
		   WenDu0=WenDu;
	   if(WenDu0<15)
		   WenDu=WenDu0;
	   if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(3)!=0xff) 
		   FengSu0=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(3);
	   else	
		   FengSu0=FengSu;
	   if(FengSu0<4)
		   FengSu=FengSu0;
	   if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(4)!=0xff)	
		   FengXiang=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(4);		  
	   if(BrandNum.bmTables.get(ControlNum).T_KaiJi.get(5)!=0xff) 
		   BianHua=BrandNum.bmTables.get(ControlNum).T_KaiJi.get(5);
	  
	
		return  GetBianMa1(KaiGuan,		//0:关机 1:开机
		            MoShi0,  		//0:自动 1:制冷 2:除湿 3:送风 4:制热 
		            WenDu0, 	//温度 				
		            FengSu0,			//0:自动 1:低速  2:中速  3:高速	    
		            FengXiang,			//0:自动 1:下  2:中 3:上 4:扫风      
		            BianHua);			//0:自动 1:节能 2:睡眠  3：强劲 4：静音	
	}
	
	/**
	 * Same preset logic using T_GuanJi.
	 */
	public String   fGuanJi()
	{	   
	  if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(0)!=0xff)
		   KaiGuan=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(0);
		
	   if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(1)!=0xff)
		   MoShi0=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(1);
	   else
		   MoShi0=MoShi;
	   if(MoShi0<5)
		   MoShi=MoShi0;
	   
	   if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(2)!=0xff)
		   WenDu0=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(2);
	   else
		   WenDu0=WenDu;
	   if(WenDu0<15)
		   WenDu=WenDu0;
	   if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(3)!=0xff) 
		   FengSu0=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(3);
	   else	
		   FengSu0=FengSu;
	   if(FengSu0<4)
		   FengSu=FengSu0;
	   if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(4)!=0xff)	
		   FengXiang=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(4);		  
	   if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(5)!=0xff) 
		   BianHua=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(5);
	  
	    
		return  GetBianMa(KaiGuan,		//0:关机 1:开机
		            MoShi0,  		//0:自动 1:制冷 2:除湿 3:送风 4:制热 
		            WenDu0, 	//温度 				
		            FengSu0,			//0:自动 1:低速  2:中速  3:高速	    
		            FengXiang,			//0:自动 1:下  2:中 3:上 4:扫风      
		            BianHua);			//0:自动 1:节能 2:睡眠  3：强劲 4：静音						    
	}
	/**
	 * Same as fGuanJi but returns the six codes as an array.
	 */
	public int[]   fGuanJi1()
	{
		
	  if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(0)!=0xff)
		   KaiGuan=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(0);
		
	   if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(1)!=0xff)
		   MoShi0=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(1);
	   else
		   MoShi0=MoShi;
	   if(MoShi0<5)
		   MoShi=MoShi0;
	   
	   if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(2)!=0xff)
		   WenDu0=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(2);
	   else
		   WenDu0=WenDu;
	   if(WenDu0<15)
		   WenDu=WenDu0;
	   if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(3)!=0xff) 
		   FengSu0=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(3);
	   else	
		   FengSu0=FengSu;
	   if(FengSu0<4)
		   FengSu=FengSu0;
	   if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(4)!=0xff)	
		   FengXiang=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(4);		  
	   if(BrandNum.bmTables.get(ControlNum).T_GuanJi.get(5)!=0xff) 
		   BianHua=BrandNum.bmTables.get(ControlNum).T_GuanJi.get(5);
	  
	
		return  GetBianMa1(KaiGuan,		//0:关机 1:开机
		            MoShi0,  		//0:自动 1:制冷 2:除湿 3:送风 4:制热 
		            WenDu0, 	//温度 				
		            FengSu0,			//0:自动 1:低速  2:中速  3:高速	    
		            FengXiang,			//0:自动 1:下  2:中 3:上 4:扫风      
		            BianHua);			//0:自动 1:节能 2:睡眠  3：强劲 4：静音						    
	}
	/**
	 * Same preset logic using T_ChuShi.
	 */
	public String   fChuShi()
	{
		
	  if(BrandNum.bmTables.get(ControlNum).T_ChuShi.get(0)!=0xff)
		   KaiGuan=BrandNum.bmTables.get(ControlNum).T_ChuShi.get(0);
		
	   if(BrandNum.bmTables.get(ControlNum).T_ChuShi.get(1)!=0xff)
		   MoShi0=BrandNum.bmTables.get(ControlNum).T_ChuShi.get(1);
	   else
		   MoShi0=MoShi;
	   if(MoShi0<5)
		   MoShi=MoShi0;
	   
	   if(BrandNum.bmTables.get(ControlNum).T_ChuShi.get(2)!=0xff)
		   WenDu0=BrandNum.bmTables.get(ControlNum).T_ChuShi.get(2);
	   else
		   WenDu0=WenDu;
	   if(WenDu0<15)
		   WenDu=WenDu0;
	   if(BrandNum.bmTables.get(ControlNum).T_ChuShi.get(3)!=0xff) 
		   FengSu0=BrandNum.bmTables.get(ControlNum).T_ChuShi.get(3);
	   else	
		   FengSu0=FengSu;
	   if(FengSu0<4)
		   FengSu=FengSu0;
	   if(BrandNum.bmTables.get(ControlNum).T_ChuShi.get(4)!=0xff)	
		   FengXiang=BrandNum.bmTables.get(ControlNum).T_ChuShi.get(4);		  
	   if(BrandNum.bmTables.get(ControlNum).T_ChuShi.get(5)!=0xff) 
		   BianHua=BrandNum.bmTables.get(ControlNum).T_ChuShi.get(5);
	  
	    
		return  GetBianMa(KaiGuan,		//0:关机 1:开机
		            MoShi0,  		//0:自动 1:制冷 2:除湿 3:送风 4:制热 
		            WenDu0, 	//温度 				
		            FengSu0,			//0:自动 1:低速  2:中速  3:高速	    
		            FengXiang,			//0:自动 1:下  2:中 3:上 4:扫风      
		            BianHua);			//0:自动 1:节能 2:睡眠  3：强劲 4：静音						    
	}
	
	/**
	 * Same preset logic using T_ZiDong.
	 */
	public String   fZidong()
	{
		
	  if(BrandNum.bmTables.get(ControlNum).T_ZiDong.get(0)!=0xff)
		   KaiGuan=BrandNum.bmTables.get(ControlNum).T_ZiDong.get(0);
		
	   if(BrandNum.bmTables.get(ControlNum).T_ZiDong.get(1)!=0xff)
		   MoShi0=BrandNum.bmTables.get(ControlNum).T_ZiDong.get(1);
	   else
		   MoShi0=MoShi;
	   if(MoShi0<5)
		   MoShi=MoShi0;
	   
	   if(BrandNum.bmTables.get(ControlNum).T_ZiDong.get(2)!=0xff)
		   WenDu0=BrandNum.bmTables.get(ControlNum).T_ZiDong.get(2);
	   else
		   WenDu0=WenDu;
	   if(WenDu0<15)
		   WenDu=WenDu0;
	   if(BrandNum.bmTables.get(ControlNum).T_ZiDong.get(3)!=0xff) 
		   FengSu0=BrandNum.bmTables.get(ControlNum).T_ZiDong.get(3);
	   else	
		   FengSu0=FengSu;
	   if(FengSu0<4)
		   FengSu=FengSu0;
	   if(BrandNum.bmTables.get(ControlNum).T_ZiDong.get(4)!=0xff)	
		   FengXiang=BrandNum.bmTables.get(ControlNum).T_ZiDong.get(4);		  
	   if(BrandNum.bmTables.get(ControlNum).T_ZiDong.get(5)!=0xff) 
		   BianHua=BrandNum.bmTables.get(ControlNum).T_ZiDong.get(5);
	  
	    
		return  GetBianMa(KaiGuan,		//0:关机 1:开机
		            MoShi0,  		//0:自动 1:制冷 2:除湿 3:送风 4:制热 
		            WenDu0, 	//温度 				
		            FengSu0,			//0:自动 1:低速  2:中速  3:高速	    
		            FengXiang,			//0:自动 1:下  2:中 3:上 4:扫风      
		            BianHua);			//0:自动 1:节能 2:睡眠  3：强劲 4：静音						    
	}
	
	/**
	 * Same preset logic using T_FengXiang.
	 */
	public String   fFengXiang()
	{
		
	  if(BrandNum.bmTables.get(ControlNum).T_FengXiang.get(0)!=0xff)
		   KaiGuan=BrandNum.bmTables.get(ControlNum).T_FengXiang.get(0);
		
	   if(BrandNum.bmTables.get(ControlNum).T_FengXiang.get(1)!=0xff)
		   MoShi0=BrandNum.bmTables.get(ControlNum).T_FengXiang.get(1);
	   else
		   MoShi0=MoShi;
	   if(MoShi0<5)
		   MoShi=MoShi0;
	   
	   if(BrandNum.bmTables.get(ControlNum).T_FengXiang.get(2)!=0xff)
		   WenDu0=BrandNum.bmTables.get(ControlNum).T_FengXiang.get(2);
	   else
		   WenDu0=WenDu;
	   if(WenDu0<15)
		   WenDu=WenDu0;
	   if(BrandNum.bmTables.get(ControlNum).T_FengXiang.get(3)!=0xff) 
		   FengSu0=BrandNum.bmTables.get(ControlNum).T_FengXiang.get(3);
	   else	
		   FengSu0=FengSu;
	   if(FengSu0<4)
		   FengSu=FengSu0;
	   if(BrandNum.bmTables.get(ControlNum).T_FengXiang.get(4)!=0xff)	
		   FengXiang=BrandNum.bmTables.get(ControlNum).T_FengXiang.get(4);		  
	   if(BrandNum.bmTables.get(ControlNum).T_FengXiang.get(5)!=0xff) 
		   BianHua=BrandNum.bmTables.get(ControlNum).T_FengXiang.get(5);
	  
	    
		return  GetBianMa(KaiGuan,		//0:关机 1:开机
		            MoShi0,  		//0:自动 1:制冷 2:除湿 3:送风 4:制热 
		            WenDu0, 	//温度 				
		            FengSu0,			//0:自动 1:低速  2:中速  3:高速	    
		            FengXiang,			//0:自动 1:下  2:中 3:上 4:扫风      
		            BianHua);			//0:自动 1:节能 2:睡眠  3：强劲 4：静音					    
	}
	/**
	 * Same preset logic using T_SongFeng.
	 */
	public String   fSongFeng()
	{
		
	  if(BrandNum.bmTables.get(ControlNum).T_SongFeng.get(0)!=0xff)
		   KaiGuan=BrandNum.bmTables.get(ControlNum).T_SongFeng.get(0);
		
	   if(BrandNum.bmTables.get(ControlNum).T_SongFeng.get(1)!=0xff)
		   MoShi0=BrandNum.bmTables.get(ControlNum).T_SongFeng.get(1);
	   else
		   MoShi0=MoShi;
	   if(MoShi0<5)
		   MoShi=MoShi0;
	   
	   if(BrandNum.bmTables.get(ControlNum).T_SongFeng.get(2)!=0xff)
		   WenDu0=BrandNum.bmTables.get(ControlNum).T_SongFeng.get(2);
	   else
		   WenDu0=WenDu;
	   if(WenDu0<15)
		   WenDu=WenDu0;
	   if(BrandNum.bmTables.get(ControlNum).T_SongFeng.get(3)!=0xff) 
		   FengSu0=BrandNum.bmTables.get(ControlNum).T_SongFeng.get(3);
	   else	
		   FengSu0=FengSu;
	   if(FengSu0<4)
		   FengSu=FengSu0;
	   if(BrandNum.bmTables.get(ControlNum).T_SongFeng.get(4)!=0xff)	
		   FengXiang=BrandNum.bmTables.get(ControlNum).T_SongFeng.get(4);		  
	   if(BrandNum.bmTables.get(ControlNum).T_SongFeng.get(5)!=0xff) 
		   BianHua=BrandNum.bmTables.get(ControlNum).T_SongFeng.get(5);
	  
	    
		return  GetBianMa(KaiGuan,		//0:关机 1:开机
		            MoShi0,  		//0:自动 1:制冷 2:除湿 3:送风 4:制热 
		            WenDu0, 	//温度 				
		            FengSu0,			//0:自动 1:低速  2:中速  3:高速	    
		            FengXiang,			//0:自动 1:下  2:中 3:上 4:扫风      
		            BianHua);			//0:自动 1:节能 2:睡眠  3：强劲 4：静音	
	}

	/**
	 * Sends the stored state as it is, with no preset and no change to any field.
	 */
	public String   fYiBan()
	{	
		return      GetBianMa(KaiGuan,		//0:关机 1:开机
		            MoShi,  		            //0:自动 1:制冷 2:除湿 3:送风 4:制热 
		            WenDu, 	        //温度 				
		            FengSu,			        //0:自动 1:低速  2:中速  3:高速	    
		            FengXiang,			    //0:自动 1:下  2:中 3:上 4:扫风      
		            BianHua);			    //0:自动 1:节能 2:睡眠  3：强劲 4：静音
	}
  
	
	public void setBrandName(String BrandName)
	{
		this.BrandName=BrandName;
	}
	public void setModelName(String ModelName)
	{
		this.ModelName=ModelName;
	}
	public String getModelName()
	{
		return ModelName;
	}
	
	public void setControlValue(String ControlValue)
	{
		this.ControlValue=ControlValue;
	}
	public void setControlNum(int ControlNum)
	{
		this.ControlNum=ControlNum;
	}

	/**
	 * Setters do no range check. The value is used later as a table index when a code is built.
	 */
	public void setKaiGuan(int KaiGuan)       
	{
		this.KaiGuan=KaiGuan;
	}
	public void setMoShi(int MoShi)         
	{
		this.MoShi=MoShi;
	}
	
	public void setWenDu(int WenDu)
	{
		this.WenDu=WenDu;
	}
	public void setFengSu(int FengSu)  
	{
		this.FengSu=FengSu;
	}
	public void setFengXiang(int FengXiang)
	{
		this.FengXiang=FengXiang;
	}
	public void setBianHua(int BianHua)
	{
		this.BianHua=BianHua;
	}
	
	public String getBrandName()
	{
		return BrandName;
	}
	public String getControlValue()
	{
		return ControlValue;
	}
	public int getControlNum()
	{
		return ControlNum;
	}
}
