-- Static game data, loaded into an in-memory SQLite database at each start (DesktopBridgeListener).
-- Mapped tables carry exactly the columns their classes in org.callavia.scenes.localdata declare.
-- Ingredient ids avoid the letters G, J and R (TiaoZhanScene skips such ids as distractors).

CREATE TABLE cailiao (id TEXT PRIMARY KEY, name TEXT NOT NULL, "desc" TEXT NOT NULL, buy_price INTEGER NOT NULL);
INSERT INTO cailiao VALUES ('FD01','鸡蛋','新鲜的土鸡蛋',5);
INSERT INTO cailiao VALUES ('FD02','小葱','提味的小葱',3);
INSERT INTO cailiao VALUES ('FD03','排骨','肉质鲜嫩的猪排骨',20);
INSERT INTO cailiao VALUES ('FD04','豆豉','风味浓郁的豆豉',6);
INSERT INTO cailiao VALUES ('FD05','面粉','精磨的白面粉',4);
INSERT INTO cailiao VALUES ('FD06','猪肉','肥瘦相间的五花肉',15);
INSERT INTO cailiao VALUES ('FD07','鸡肉','散养的土鸡',18);
INSERT INTO cailiao VALUES ('FD08','青菜','当季的小青菜',3);
INSERT INTO cailiao VALUES ('FD09','黄豆','饱满的黄豆',4);
INSERT INTO cailiao VALUES ('FD10','糯米','香糯的糯米',6);
INSERT INTO cailiao VALUES ('FD11','高粱','酿酒用的红高粱',8);
INSERT INTO cailiao VALUES ('FD12','鲜鱼','河里刚打的鲜鱼',22);

-- cbNN: kitchen dishes (tabs 蒸笼 炖锅 汤锅 煎锅 炒锅 烤炉); DKNN: backyard drinks (磨盘 酱缸 酒缸).
-- cb01 and DK01 are starting recipes, cb02 is taught by the guide, cb24/25/42/43/60/61 by the beggar (gk10).
CREATE TABLE caipu (id TEXT PRIMARY KEY, name TEXT NOT NULL, need_lev INTEGER NOT NULL, need_chuyi INTEGER NOT NULL,
  get_way TEXT NOT NULL, price INTEGER NOT NULL, exp INTEGER NOT NULL, "desc" TEXT NOT NULL, cailiao TEXT NOT NULL,
  need_chuju TEXT NOT NULL);
INSERT INTO caipu VALUES ('cb01','蒸蛋羹',1,0,'初始',20,5,'嫩滑的蒸蛋羹','FD01,FD02','蒸笼');
INSERT INTO caipu VALUES ('cb02','豉汁排骨',1,0,'新手引导',30,6,'豉香浓郁的蒸排骨','FD03,FD04','蒸笼');
INSERT INTO caipu VALUES ('cb03','小笼包',2,0,'厨房研发',40,8,'皮薄汁多的小笼包','FD05,FD06','蒸笼');
INSERT INTO caipu VALUES ('cb04','红烧肉',2,100,'厨房研发',45,8,'肥而不腻的红烧肉','FD06,FD02','炖锅');
INSERT INTO caipu VALUES ('cb05','鸡汤',3,300,'厨房研发',50,10,'慢火熬制的鸡汤','FD07,FD02','汤锅');
INSERT INTO caipu VALUES ('cb06','煎饺',3,300,'厨房研发',55,10,'底脆馅香的煎饺','FD05,FD06,FD08','煎锅');
INSERT INTO caipu VALUES ('cb07','清炒时蔬',4,1000,'厨房研发',60,12,'清爽的时令青菜','FD08','炒锅');
INSERT INTO caipu VALUES ('cb08','烤鸡',5,2000,'厨房研发',80,14,'外酥里嫩的烤鸡','FD07','烤炉');
INSERT INTO caipu VALUES ('cb09','清蒸鱼',6,3500,'厨房研发',90,16,'鲜美的清蒸鱼','FD12,FD02','蒸笼');
INSERT INTO caipu VALUES ('cb10','炖排骨',7,5000,'厨房研发',100,18,'软烂入味的炖排骨','FD03,FD08','炖锅');
INSERT INTO caipu VALUES ('cb11','鱼汤',8,7000,'厨房研发',110,20,'奶白的鲜鱼汤','FD12,FD01','汤锅');
INSERT INTO caipu VALUES ('cb12','香煎鱼',9,10000,'厨房研发',120,22,'金黄酥脆的煎鱼','FD12','煎锅');
INSERT INTO caipu VALUES ('cb13','青菜炒蛋',10,13000,'厨房研发',130,24,'家常的青菜炒蛋','FD01,FD08','炒锅');
INSERT INTO caipu VALUES ('cb24','叫花鸡',4,0,'乞丐传授',90,15,'泥封烤制的叫花鸡','FD07,FD10','烤炉');
INSERT INTO caipu VALUES ('cb25','宫保鸡丁',5,0,'乞丐传授',95,15,'香辣的宫保鸡丁','FD07,FD02,FD09','炒锅');
INSERT INTO caipu VALUES ('cb42','佛跳墙',7,0,'乞丐传授',150,25,'众味调和的佛跳墙','FD03,FD07,FD12','汤锅');
INSERT INTO caipu VALUES ('cb43','东坡肉',8,0,'乞丐传授',160,25,'酥烂的东坡肉','FD06,FD04','炖锅');
INSERT INTO caipu VALUES ('cb60','锅贴',9,0,'乞丐传授',200,30,'一面焦黄的锅贴','FD05,FD06,FD02','煎锅');
INSERT INTO caipu VALUES ('cb61','烤乳猪',10,0,'乞丐传授',220,30,'皮脆肉香的烤乳猪','FD06,FD10','烤炉');
INSERT INTO caipu VALUES ('DK01','豆浆',1,0,'初始',15,4,'现磨的热豆浆','FD09','磨盘');
INSERT INTO caipu VALUES ('DK02','米浆',3,300,'后院研发',25,6,'香甜的米浆','FD10','磨盘');
INSERT INTO caipu VALUES ('DK03','酸梅酱饮',5,2000,'后院研发',35,8,'酱缸里酿的酸梅饮','FD05,FD09','酱缸');
INSERT INTO caipu VALUES ('DK04','高粱酒',7,5000,'后院研发',60,10,'醇厚的高粱酒','FD11','酒缸');

-- Shop: food (FD/DK), items item02..item06, gifts (item_info 'pic,pic_count'), and last the ten
-- recharge rows that ChongZhiScene lists (hcoin = price in fen, id minus its first two chars = pay code).
CREATE TABLE shop (id TEXT PRIMARY KEY, name TEXT NOT NULL, type TEXT NOT NULL, mcoin INTEGER NOT NULL,
  hcoin INTEGER NOT NULL, item_info TEXT NOT NULL, "desc" TEXT NOT NULL);
INSERT INTO shop VALUES ('FD01','鸡蛋','food',5,1,'-1','新鲜的土鸡蛋');
INSERT INTO shop VALUES ('FD03','排骨','food',20,2,'-1','肉质鲜嫩的猪排骨');
INSERT INTO shop VALUES ('FD06','猪肉','food',15,2,'-1','肥瘦相间的五花肉');
INSERT INTO shop VALUES ('FD12','鲜鱼','food',22,3,'-1','河里刚打的鲜鱼');
INSERT INTO shop VALUES ('DK01','豆浆','food',15,2,'-1','现磨的热豆浆');
INSERT INTO shop VALUES ('item02','礼花','item',200,5,'-1','在大堂燃放,吸引更多客人');
INSERT INTO shop VALUES ('item03','挑战令','item',300,5,'-1','增加一次擂台挑战机会');
INSERT INTO shop VALUES ('item04','加时沙漏','item',150,3,'-1','关卡中增加时间');
INSERT INTO shop VALUES ('item05','透视镜','item',150,3,'-1','关卡中翻看全部卡牌');
INSERT INTO shop VALUES ('item06','体力包','item',150,3,'-1','关卡中恢复体力');
INSERT INTO shop VALUES ('gift01','新手礼包','gift',500,10,'FD01,FD02,FD05_5','鸡蛋、小葱、面粉各5份');
INSERT INTO shop VALUES ('gift02','大厨礼包','gift',1500,30,'FD03,FD06,FD07,FD12_5','排骨、猪肉、鸡肉、鲜鱼各5份');
INSERT INTO shop VALUES ('cz101','10点券','hcoin',0,100,'-1','充值1元得10点券');
INSERT INTO shop VALUES ('cz102','20点券','hcoin',0,200,'-1','充值2元得20点券');
INSERT INTO shop VALUES ('cz103','50点券','hcoin',0,500,'-1','充值5元得50点券');
INSERT INTO shop VALUES ('cz104','100点券','hcoin',0,1000,'-1','充值10元得100点券');
INSERT INTO shop VALUES ('cz105','200点券','hcoin',0,2000,'-1','充值20元得200点券');
INSERT INTO shop VALUES ('cz106','300点券','hcoin',0,3000,'-1','充值30元得300点券');
INSERT INTO shop VALUES ('cz107','500点券','hcoin',0,5000,'-1','充值50元得500点券');
INSERT INTO shop VALUES ('cz108','1000点券','hcoin',0,10000,'-1','充值100元得1000点券');
INSERT INTO shop VALUES ('cz109','2000点券','hcoin',0,20000,'-1','充值200元得2000点券');
INSERT INTO shop VALUES ('cz110','5000点券','hcoin',0,50000,'-1','充值500元得5000点券');

-- Dungeon stages: gezi cells (gezi/2 <= 12 and <= twice the card count), time in seconds,
-- kapai = card ids; the first card is the stage portrait and the reward.
CREATE TABLE guan (id INTEGER PRIMARY KEY, gezi INTEGER NOT NULL, time INTEGER NOT NULL, kapai TEXT NOT NULL);
INSERT INTO guan VALUES (1,8,60,'FD01,FD02,FD05');
INSERT INTO guan VALUES (2,12,70,'FD03,FD04,FD08,FD09');
INSERT INTO guan VALUES (3,16,80,'FD06,FD07,FD10,FD11');
INSERT INTO guan VALUES (4,16,90,'FD12,FD01,FD03,FD05,FD08');
INSERT INTO guan VALUES (5,20,100,'FD07,FD02,FD04,FD06,FD09,FD10');
INSERT INTO guan VALUES (6,24,120,'FD11,FD03,FD05,FD07,FD09,FD12');

-- Guests: caipu has 11 '&'-separated slots, one per chef level 0..10 (an 'a,b' slot picks one at random).
-- The first row whose jilv reaches the draw comes; gk10 beggar, gk11 emperor, gk12 immortal.
CREATE TABLE guke (id TEXT PRIMARY KEY, name TEXT NOT NULL, xingge TEXT NOT NULL, dengdai INTEGER NOT NULL,
  caipu TEXT NOT NULL, jilv REAL NOT NULL, price_bottom REAL NOT NULL, price_max REAL NOT NULL, chuxianLv INTEGER NOT NULL);
INSERT INTO guke VALUES ('gk01','书生','斯文',60,'cb01&cb01,cb02,DK01&cb01,cb03,cb04&cb03,cb04,cb05,DK02&cb05,cb06,cb07&cb06,cb08,DK03&cb07,cb09&cb08,cb10,DK04&cb09,cb11&cb10,cb12&cb11,cb13',0.25,1.0,1.2,0);
INSERT INTO guke VALUES ('gk02','农夫','朴实',70,'cb01&cb01,cb02&cb02,cb03,DK01&cb04,cb05&cb04,cb06,cb07&cb05,cb08&cb07,cb09,DK03&cb08,cb10&cb09,cb10,cb11&cb11,cb12,DK04&cb12,cb13',0.45,0.9,1.1,0);
INSERT INTO guke VALUES ('gk03','商人','精明',50,'cb01&cb02,DK01&cb03,cb04&cb04,cb05,cb06&cb06,cb07&cb07,cb08,cb25&cb08,cb09,cb24&cb10,cb42&cb11,cb43&cb12,cb60&cb13,cb61',0.6,1.1,1.3,0);
INSERT INTO guke VALUES ('gk04','侠客','豪爽',40,'cb01&cb01,cb02&cb03,DK01&cb04,cb05,DK02&cb06,cb07&cb08,DK03&cb09&cb10,DK04&cb11&cb12&cb13',0.7,1.0,1.5,1);
INSERT INTO guke VALUES ('gk05','小姐','挑剔',45,'cb01&cb02&cb03&cb05,DK02&cb06&cb07,cb25&cb09&cb10&cb11&cb12,cb60&cb13,cb61',0.8,1.2,1.4,2);
INSERT INTO guke VALUES ('gk06','老爷','讲究',55,'cb01&cb01,DK01&cb03&cb04&cb07&cb08,DK03&cb24&cb42&cb43&cb12&cb61',0.86,1.2,1.6,3);
INSERT INTO guke VALUES ('gk07','将军','急躁',30,'cb01&cb02&cb04&cb05&cb07&cb08&cb09&cb10&cb11&cb12&cb13',0.9,1.3,1.7,4);
INSERT INTO guke VALUES ('gk08','捕快','警觉',40,'cb01&cb01,cb02&cb03,cb04&cb06&cb07,cb08&cb25&cb09&cb10,DK04&cb43&cb60&cb61',0.93,1.0,1.3,5);
INSERT INTO guke VALUES ('gk09','富商','阔绰',60,'cb01&cb02&cb04&cb06&cb08&cb24&cb09&cb42&cb43&cb60&cb61',0.95,1.5,2.0,6);
INSERT INTO guke VALUES ('gk10','乞丐','落魄',90,'cb01&cb01&cb03&cb04&cb06&cb08&cb09&cb10&cb11&cb12&cb13',0.97,0.5,0.8,1);
INSERT INTO guke VALUES ('gk11','皇帝','威严',40,'cb02&cb02&cb04&cb05&cb07&cb25&cb09&cb42&cb43&cb60&cb61',0.99,2.0,3.0,5);
INSERT INTO guke VALUES ('gk12','仙人','超然',80,'cb01&cb02&cb03&cb05,DK02&cb06&cb08,DK03&cb09&cb10,DK04&cb11&cb12&cb13',1.0,1.5,2.5,7);

-- Missions (raw rows): main line 1-8, cooking 9-22, reputation 23-33, daily 34-37, delivery 38.
CREATE TABLE missions (id TEXT PRIMARY KEY, name TEXT NOT NULL, star INTEGER NOT NULL, reward TEXT NOT NULL, type INTEGER NOT NULL);
INSERT INTO missions VALUES ('1','厨艺达到10',1,'100',1);
INSERT INTO missions VALUES ('2','厨艺达到50',1,'200',1);
INSERT INTO missions VALUES ('3','厨艺达到100',2,'300',1);
INSERT INTO missions VALUES ('4','厨艺达到500',2,'500',1);
INSERT INTO missions VALUES ('5','厨艺达到1000',3,'800',1);
INSERT INTO missions VALUES ('6','厨艺达到5000',3,'1200',1);
INSERT INTO missions VALUES ('7','厨艺达到10000',4,'2000',1);
INSERT INTO missions VALUES ('8','厨艺达到20000',5,'3000',1);
INSERT INTO missions VALUES ('9','累计烹饪5次',1,'50',2);
INSERT INTO missions VALUES ('10','累计烹饪10次',1,'80',2);
INSERT INTO missions VALUES ('11','累计烹饪20次',1,'100',2);
INSERT INTO missions VALUES ('12','累计烹饪30次',2,'150',2);
INSERT INTO missions VALUES ('13','累计烹饪40次',2,'200',2);
INSERT INTO missions VALUES ('14','累计烹饪50次',2,'250',2);
INSERT INTO missions VALUES ('15','累计烹饪60次',3,'300',2);
INSERT INTO missions VALUES ('16','累计烹饪70次',3,'350',2);
INSERT INTO missions VALUES ('17','累计烹饪80次',3,'400',2);
INSERT INTO missions VALUES ('18','累计烹饪90次',3,'450',2);
INSERT INTO missions VALUES ('19','累计烹饪100次',4,'500',2);
INSERT INTO missions VALUES ('20','累计烹饪200次',4,'800',2);
INSERT INTO missions VALUES ('21','累计烹饪500次',5,'1500',2);
INSERT INTO missions VALUES ('22','累计烹饪1000次',5,'3000',2);
INSERT INTO missions VALUES ('23','口碑超过10',1,'100',3);
INSERT INTO missions VALUES ('24','口碑超过30',1,'150',3);
INSERT INTO missions VALUES ('25','口碑超过50',2,'200',3);
INSERT INTO missions VALUES ('26','口碑超过90',2,'300',3);
INSERT INTO missions VALUES ('27','口碑超过130',2,'400',3);
INSERT INTO missions VALUES ('28','口碑超过220',3,'500',3);
INSERT INTO missions VALUES ('29','口碑超过330',3,'700',3);
INSERT INTO missions VALUES ('30','口碑超过460',4,'900',3);
INSERT INTO missions VALUES ('31','口碑超过600',4,'1200',3);
INSERT INTO missions VALUES ('32','口碑超过760',5,'1500',3);
INSERT INTO missions VALUES ('33','口碑超过1000',5,'2000',3);
INSERT INTO missions VALUES ('34','每日烹饪5道菜',1,'100',4);
INSERT INTO missions VALUES ('35','每日通关5次',1,'100',4);
INSERT INTO missions VALUES ('36','每日好友挑战3次',1,'100',4);
INSERT INTO missions VALUES ('37','每日擂台挑战3次',1,'100',4);
INSERT INTO missions VALUES ('38','每日外卖3份',1,'150',5);

-- Upgrade costs by row index (order by id): seats 0-11, decoration 15-17, menu research 20-29,
-- pots 35-40, brewing tools 45-47, drink research 50-59; the rows between are unused.
CREATE TABLE levupcost (id INTEGER PRIMARY KEY, cost INTEGER NOT NULL);
INSERT INTO levupcost VALUES (1,200),(2,400),(3,800),(4,1200),(5,1800),(6,2500),(7,3300),(8,4200),(9,5200),(10,6300),
  (11,7500),(12,9000),(13,0),(14,0),(15,0),(16,1000),(17,3000),(18,6000),(19,0),(20,0),
  (21,300),(22,600),(23,1000),(24,1500),(25,2200),(26,3000),(27,4000),(28,5200),(29,6600),(30,8000),
  (31,0),(32,0),(33,0),(34,0),(35,0),(36,500),(37,1000),(38,2000),(39,3500),(40,5500),
  (41,8000),(42,0),(43,0),(44,0),(45,0),(46,800),(47,2000),(48,4000),(49,0),(50,0),
  (51,300),(52,600),(53,1000),(54,1500),(55,2200),(56,3000),(57,4000),(58,5200),(59,6600),(60,8000);

-- New-player guide. A scene's GuideWindow loads its own rows from the current step to the end of
-- the hundred and steps along them only while next_id is the id of its next loaded row (the last
-- row may point anywhere); a next_id that is a multiple of 100 ends the segment (saved as
-- teach_progress), 'empty' hides the window. Segments: 1-100 hall, kitchen, stage, kitchen, hall;
-- 101-200 office and pot upgrade; 201-300 is skipped by HomeScene; 301-400 the beggar's recipe; 401 the end.
CREATE TABLE guide_step (id INTEGER PRIMARY KEY, guide_mes TEXT NOT NULL, scene_name TEXT NOT NULL, next_id INTEGER NOT NULL);
INSERT INTO guide_step VALUES (1,'欢迎来到你的酒楼!先去大堂看看吧,点击手指指向的大堂。','HomeScene',9);
INSERT INTO guide_step VALUES (9,'酒楼还没开张,点击"开张"迎接客人。','DaTangScene',10);
INSERT INTO guide_step VALUES (10,'客人来了!点击客人点的菜,去厨房做菜。','DaTangScene',11);
INSERT INTO guide_step VALUES (11,'empty','DaTangScene',66);
INSERT INTO guide_step VALUES (21,'这是客人点的菜谱。','ChuFangScene',22);
INSERT INTO guide_step VALUES (22,'食材不够时,可以去关卡收集。点击手指指向的按钮去关卡。','ChuFangScene',23);
INSERT INTO guide_step VALUES (23,'empty','ChuFangScene',46);
INSERT INTO guide_step VALUES (36,'选择第一关,翻开相同的卡牌就能收集食材。','ChapterScene',46);
INSERT INTO guide_step VALUES (46,'食材齐了,点击"烹饪"把菜做出来。','ChuFangScene',47);
INSERT INTO guide_step VALUES (47,'empty','ChuFangScene',48);
INSERT INTO guide_step VALUES (48,'菜做好了,点击手指指向的按钮回大堂上菜。','ChuFangScene',66);
INSERT INTO guide_step VALUES (66,'点击客人把菜端上去。','DaTangScene',67);
INSERT INTO guide_step VALUES (67,'客人吃得很满意,付了饭钱。继续经营你的酒楼吧!','DaTangScene',100);
INSERT INTO guide_step VALUES (101,'去账房看看,升级你的酒楼。','HomeScene',111);
INSERT INTO guide_step VALUES (111,'这里是账房,可以升级大堂、厨房和后院。','OfficeScenes',112);
INSERT INTO guide_step VALUES (112,'点击"厨房"升级厨具。','OfficeScenes',113);
INSERT INTO guide_step VALUES (113,'empty','OfficeScenes',131);
INSERT INTO guide_step VALUES (131,'点击升级按钮,添置新的锅具。','KitchenLevUpScene',200);
INSERT INTO guide_step VALUES (301,'好心的掌柜,我教你一道菜作为报答吧!去账房的菜谱里看看。','HomeScene',311);
INSERT INTO guide_step VALUES (311,'点击"菜谱"查看学会的菜。','OfficeScenes',321);
INSERT INTO guide_step VALUES (321,'这里是你学会的所有菜谱。','CaipuScene',400);
INSERT INTO guide_step VALUES (401,'新手引导到此结束,祝你生意兴隆!','HomeScene',500);
