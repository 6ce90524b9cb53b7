-- Bundled database (res/raw/dm.s3db, R.raw.dm), read by db/utils/DBhelper.
-- Built with: sqlite3 target/res/raw/dm.s3db < src/main/sql/dm.sql

BEGIN TRANSACTION;

-- 频道（栏目）
-- level 1 = root (pid 0), the home grid opens ids 2,3,4,6,7,10,11,13, so root id = rootid + 1.
-- rootid picks the list screen; layoutkey picks the release form (ColumnActivity);
-- islast = 1 marks the type rows that the release forms offer (getLastChannel(pid)).
CREATE TABLE tab_newchannel (
    id INTEGER PRIMARY KEY,
    pid INTEGER NOT NULL DEFAULT 0,
    rootid INTEGER NOT NULL,
    name TEXT NOT NULL,
    description TEXT,
    iconsrc TEXT,
    islast INTEGER NOT NULL DEFAULT 0,
    level INTEGER NOT NULL,
    layoutkey INTEGER NOT NULL DEFAULT 0,
    dickey TEXT,
    usetag INTEGER NOT NULL DEFAULT 1,
    sort INTEGER NOT NULL DEFAULT 0,
    remark TEXT
);

-- 一级栏目 (iconsrc is a file under src/main/assets)
INSERT INTO tab_newchannel (id, pid, rootid, name, description, iconsrc, islast, level, layoutkey, usetag, sort) VALUES
    (2,  0, 1,  '人才招聘', '全职招聘、兼职招聘', 'column/zhaopin.png', 0, 1, 0, 1, 1),
    (3,  0, 2,  '房产信息', '房屋租售、商铺、写字楼、厂房', 'column/fangchan.png', 0, 1, 0, 1, 2),
    (4,  0, 3,  '车辆信息', '二手车、货车、汽车服务', 'column/cheliang.png', 0, 1, 0, 1, 3),
    (5,  0, 4,  '招商加盟', '餐饮、服装、教育等加盟项目', 'column/zhaoshang.png', 0, 1, 0, 1, 4),
    (6,  0, 5,  '生意转让', '店铺转让、设备转让', 'column/shengyi.png', 0, 1, 0, 1, 5),
    (7,  0, 6,  '商务服务', '工商注册、财税代理、广告印刷', 'column/shangwu.png', 0, 1, 0, 1, 6),
    (8,  0, 7,  '装修建材', '装修公司、建材批发', 'column/zhuangxiu.png', 0, 1, 0, 1, 7),
    (9,  0, 8,  '教育培训', '学历教育、技能培训', 'column/jiaoyu.png', 0, 1, 0, 1, 8),
    (10, 0, 9,  '便民服务', '家政、维修等生活服务', 'column/bianmin.png', 0, 1, 0, 1, 9),
    (11, 0, 10, '二手物品', '二手家电、家具、数码产品', 'column/ershou.png', 0, 1, 0, 1, 10),
    (12, 0, 11, '征婚交友', '征婚、交友信息', 'column/zhenghun.png', 0, 1, 0, 1, 11),
    (13, 0, 12, '本地综合', '生活信息', 'column/zonghe.png', 0, 1, 0, 1, 12),
    (300, 0, 13, '求职简历', '个人求职简历', 'column/jianli.png', 1, 1, 0, 1, 13);

-- 人才招聘 (rootid 1): level 2 = sections, level 3 = job categories (layoutkey 1),
-- level 4 = positions. Id 1 is the hidden part-time parent (usetag 0); the part-time
-- positions hang under it (pid 1, level 4). Id 23 is the part-time entry SecondColumnActivity adds
-- (the server stand-in lists the positions under it).
INSERT INTO tab_newchannel (id, pid, rootid, name, islast, level, layoutkey, usetag, sort) VALUES
    (1,  2, 1, '兼职', 0, 2, 0, 0, 99),
    (14, 2, 1, '销售服务类', 0, 2, 0, 1, 1),
    (15, 2, 1, '技工生产类', 0, 2, 0, 1, 2),
    (16, 2, 1, '管理文职类', 0, 2, 0, 1, 3),
    (20, 14, 1, '销售/业务', 0, 3, 1, 1, 1),
    (21, 14, 1, '餐饮/酒店', 0, 3, 1, 1, 2),
    (22, 15, 1, '普工/技工', 0, 3, 1, 1, 3),
    (24, 15, 1, '司机/物流', 0, 3, 1, 1, 4),
    (25, 16, 1, '行政/文员', 0, 3, 1, 1, 5),
    (26, 16, 1, '财务/会计', 0, 3, 1, 1, 6),
    (23, 1,  1, '兼职招聘', 0, 3, 1, 1, 7),
    (101, 20, 1, '全部', 1, 4, 1, 1, 9),
    (102, 20, 1, '销售代表', 1, 4, 1, 1, 1),
    (103, 20, 1, '电话销售', 1, 4, 1, 1, 2),
    (104, 20, 1, '客服专员', 1, 4, 1, 1, 3),
    (105, 21, 1, '服务员', 1, 4, 1, 1, 1),
    (106, 21, 1, '厨师', 1, 4, 1, 1, 2),
    (107, 21, 1, '收银员', 1, 4, 1, 1, 3),
    (108, 22, 1, '全部', 1, 4, 1, 1, 9),
    (109, 22, 1, '普工', 1, 4, 1, 1, 1),
    (110, 22, 1, '电工', 1, 4, 1, 1, 2),
    (111, 22, 1, '焊工', 1, 4, 1, 1, 3),
    (112, 24, 1, '货车司机', 1, 4, 1, 1, 1),
    (113, 24, 1, '快递员', 1, 4, 1, 1, 2),
    (114, 25, 1, '文员', 1, 4, 1, 1, 1),
    (115, 25, 1, '前台', 1, 4, 1, 1, 2),
    (116, 26, 1, '会计', 1, 4, 1, 1, 1),
    (117, 26, 1, '出纳', 1, 4, 1, 1, 2),
    (121, 1, 1, '促销员', 1, 4, 1, 1, 1),
    (122, 1, 1, '家教', 1, 4, 1, 1, 2),
    (123, 1, 1, '传单派发', 1, 4, 1, 1, 3),
    (124, 1, 1, '兼职服务员', 1, 4, 1, 1, 4),
    (125, 1, 1, '其他兼职', 1, 4, 1, 1, 5);

-- Other roots: level 2 rows carry the layoutkey of their release form, level 3 rows (islast 1)
-- are the types those forms offer.
-- 房产信息 (rootid 2): 20 房屋出租, 21 商铺, 22 写字楼, 23 厂房仓库
INSERT INTO tab_newchannel (id, pid, rootid, name, islast, level, layoutkey, usetag, sort) VALUES
    (30, 3, 2, '房屋出租', 0, 2, 20, 1, 1),
    (31, 3, 2, '商铺门面', 0, 2, 21, 1, 2),
    (32, 3, 2, '写字楼', 0, 2, 22, 1, 3),
    (33, 3, 2, '厂房仓库', 0, 2, 23, 1, 4),
    (201, 30, 2, '普通住宅', 1, 3, 20, 1, 1),
    (202, 30, 2, '公寓', 1, 3, 20, 1, 2),
    (203, 31, 2, '临街门面', 1, 3, 21, 1, 1),
    (204, 31, 2, '商场店铺', 1, 3, 21, 1, 2),
    (205, 32, 2, '纯写字楼', 1, 3, 22, 1, 1),
    (206, 32, 2, '商住楼', 1, 3, 22, 1, 2),
    (207, 33, 2, '厂房', 1, 3, 23, 1, 1),
    (208, 33, 2, '仓库', 1, 3, 23, 1, 2);

-- 车辆信息 (rootid 3): 30 二手车, 31 货车客车, 32 汽车服务, 33 摩托电动
INSERT INTO tab_newchannel (id, pid, rootid, name, islast, level, layoutkey, usetag, sort) VALUES
    (34, 4, 3, '二手轿车', 0, 2, 30, 1, 1),
    (35, 4, 3, '货车客车', 0, 2, 31, 1, 2),
    (36, 4, 3, '汽车服务', 0, 2, 32, 1, 3),
    (37, 4, 3, '摩托电动', 0, 2, 33, 1, 4),
    (209, 34, 3, '轿车', 1, 3, 30, 1, 1),
    (210, 34, 3, 'SUV', 1, 3, 30, 1, 2),
    (211, 35, 3, '货车', 1, 3, 31, 1, 1),
    (212, 35, 3, '客车', 1, 3, 31, 1, 2),
    (213, 36, 3, '汽车维修', 1, 3, 32, 1, 1),
    (214, 36, 3, '汽车美容', 1, 3, 32, 1, 2),
    (215, 37, 3, '摩托车', 1, 3, 33, 1, 1),
    (216, 37, 3, '电动车', 1, 3, 33, 1, 2);

-- 招商加盟 (rootid 4): ReleaseFragment opens ReleaseActivity_Two with the root itself,
-- so its level 2 rows are the types (islast 1).
INSERT INTO tab_newchannel (id, pid, rootid, name, islast, level, layoutkey, usetag, sort) VALUES
    (38, 5, 4, '餐饮加盟', 1, 2, 4, 1, 1),
    (39, 5, 4, '服装鞋帽', 1, 2, 4, 1, 2),
    (40, 5, 4, '教育加盟', 1, 2, 4, 1, 3),
    (41, 5, 4, '其他加盟', 1, 2, 4, 1, 4);

-- 生意转让 (rootid 5), 商务服务 (rootid 6), 教育培训 (rootid 8), 便民服务 (rootid 9)
INSERT INTO tab_newchannel (id, pid, rootid, name, islast, level, layoutkey, usetag, sort) VALUES
    (42, 6, 5, '店铺转让', 0, 2, 5, 1, 1),
    (43, 6, 5, '厂房设备转让', 0, 2, 5, 1, 2),
    (217, 42, 5, '餐饮店', 1, 3, 5, 1, 1),
    (218, 42, 5, '超市便利店', 1, 3, 5, 1, 2),
    (219, 43, 5, '工厂转让', 1, 3, 5, 1, 1),
    (220, 43, 5, '设备转让', 1, 3, 5, 1, 2),
    (44, 7, 6, '公司服务', 0, 2, 6, 1, 1),
    (45, 7, 6, '广告印刷', 0, 2, 6, 1, 2),
    (221, 44, 6, '工商注册', 1, 3, 6, 1, 1),
    (222, 44, 6, '财税代理', 1, 3, 6, 1, 2),
    (223, 45, 6, '广告制作', 1, 3, 6, 1, 1),
    (224, 45, 6, '印刷包装', 1, 3, 6, 1, 2),
    (46, 9, 8, '学历教育', 0, 2, 8, 1, 1),
    (47, 9, 8, '技能培训', 0, 2, 8, 1, 2),
    (225, 46, 8, '中小学辅导', 1, 3, 8, 1, 1),
    (226, 46, 8, '成人学历', 1, 3, 8, 1, 2),
    (227, 47, 8, '电脑培训', 1, 3, 8, 1, 1),
    (228, 47, 8, '驾校', 1, 3, 8, 1, 2),
    (48, 10, 9, '家政服务', 0, 2, 9, 1, 1),
    (49, 10, 9, '维修服务', 0, 2, 9, 1, 2),
    (229, 48, 9, '保洁', 1, 3, 9, 1, 1),
    (230, 48, 9, '保姆月嫂', 1, 3, 9, 1, 2),
    (231, 49, 9, '家电维修', 1, 3, 9, 1, 1),
    (232, 49, 9, '管道疏通', 1, 3, 9, 1, 2);

-- 二手物品 (rootid 10; NormalListActivity_Eight reads the children of id 11)
INSERT INTO tab_newchannel (id, pid, rootid, name, islast, level, layoutkey, usetag, sort) VALUES
    (50, 11, 10, '二手家电', 0, 2, 10, 1, 1),
    (51, 11, 10, '二手家具', 0, 2, 10, 1, 2),
    (52, 11, 10, '数码产品', 0, 2, 10, 1, 3),
    (233, 50, 10, '电视冰箱', 1, 3, 10, 1, 1),
    (234, 50, 10, '洗衣机空调', 1, 3, 10, 1, 2),
    (235, 51, 10, '桌椅', 1, 3, 10, 1, 1),
    (236, 51, 10, '床柜', 1, 3, 10, 1, 2),
    (237, 52, 10, '手机', 1, 3, 10, 1, 1),
    (238, 52, 10, '电脑', 1, 3, 10, 1, 2);

-- 征婚交友 (rootid 11)
INSERT INTO tab_newchannel (id, pid, rootid, name, islast, level, layoutkey, usetag, sort) VALUES
    (53, 12, 11, '征婚', 1, 2, 11, 1, 1),
    (54, 12, 11, '交友', 1, 2, 11, 1, 2);

-- 本地综合 (rootid 12) and 装修建材 (rootid 7)
INSERT INTO tab_newchannel (id, pid, rootid, name, islast, level, layoutkey, usetag, sort) VALUES
    (55, 13, 12, '生活信息', 0, 2, 12, 1, 1),
    (56, 8, 7, '装修建材', 0, 2, 7, 1, 1),
    (239, 55, 12, '寻人寻物', 1, 3, 12, 1, 1),
    (240, 55, 12, '本地活动', 1, 3, 12, 1, 2),
    (241, 56, 7, '装修公司', 1, 3, 7, 1, 1),
    (242, 56, 7, '建材批发', 1, 3, 7, 1, 2);

-- 字典: 1 工作年限, 2 薪资, 3 学历, 6 车辆颜色, 7 房屋设施; value_py is the text shown
CREATE TABLE tab_dictionary (
    id INTEGER PRIMARY KEY,
    type INTEGER NOT NULL,
    type_py TEXT,
    value_py TEXT NOT NULL,
    flag TEXT,
    category INTEGER DEFAULT 0,
    sort INTEGER NOT NULL DEFAULT 0
);

INSERT INTO tab_dictionary (id, type, type_py, value_py, sort) VALUES
    (1,  1, '工作年限', '不限', 1),
    (2,  1, '工作年限', '1年以下', 2),
    (3,  1, '工作年限', '1-3年', 3),
    (4,  1, '工作年限', '3-5年', 4),
    (5,  1, '工作年限', '5-10年', 5),
    (6,  1, '工作年限', '10年以上', 6),
    (11, 2, '薪资', '面议', 1),
    (12, 2, '薪资', '2000元以下', 2),
    (13, 2, '薪资', '2000-3000元', 3),
    (14, 2, '薪资', '3000-5000元', 4),
    (15, 2, '薪资', '5000-8000元', 5),
    (16, 2, '薪资', '8000元以上', 6),
    (21, 3, '学历', '不限', 1),
    (22, 3, '学历', '初中', 2),
    (23, 3, '学历', '高中/中专', 3),
    (24, 3, '学历', '大专', 4),
    (25, 3, '学历', '本科', 5),
    (26, 3, '学历', '硕士及以上', 6),
    (61, 6, '车辆颜色', '黑色', 1),
    (62, 6, '车辆颜色', '白色', 2),
    (63, 6, '车辆颜色', '银色', 3),
    (64, 6, '车辆颜色', '红色', 4),
    (65, 6, '车辆颜色', '蓝色', 5),
    (66, 6, '车辆颜色', '其他', 6),
    (71, 7, '房屋设施', '全部', 0),
    (72, 7, '房屋设施', '床', 1),
    (73, 7, '房屋设施', '衣柜', 2),
    (74, 7, '房屋设施', '空调', 3),
    (75, 7, '房屋设施', '热水器', 4),
    (76, 7, '房屋设施', '洗衣机', 5),
    (77, 7, '房屋设施', '冰箱', 6),
    (78, 7, '房屋设施', '电视', 7),
    (79, 7, '房屋设施', '宽带', 8),
    (80, 7, '房屋设施', '暖气', 9);

-- 区域: type 2 省 (code = parentcode), 3 市, 4 区县; each city also has a 全部 row
-- (code = parentcode = city code). Names match Baidu's location strings.
-- City rows come before their 全部 rows, so a lookup by code finds the city name first.
CREATE TABLE tab_area (
    id INTEGER PRIMARY KEY,
    code TEXT NOT NULL,
    parentcode TEXT NOT NULL,
    name TEXT NOT NULL,
    type INTEGER NOT NULL
);

INSERT INTO tab_area (id, code, parentcode, name, type) VALUES
    (1,  '370000', '370000', '山东省', 2),
    (2,  '130000', '130000', '河北省', 2),
    (11, '370100', '370000', '济南市', 3),
    (12, '370200', '370000', '青岛市', 3),
    (13, '370600', '370000', '烟台市', 3),
    (14, '370700', '370000', '潍坊市', 3),
    (15, '130100', '130000', '石家庄市', 3),
    (101, '370102', '370100', '历下区', 4),
    (102, '370103', '370100', '市中区', 4),
    (103, '370104', '370100', '槐荫区', 4),
    (111, '370202', '370200', '市南区', 4),
    (112, '370203', '370200', '市北区', 4),
    (113, '370211', '370200', '黄岛区', 4),
    (121, '370602', '370600', '芝罘区', 4),
    (122, '370611', '370600', '福山区', 4),
    (123, '370613', '370600', '莱山区', 4),
    (131, '370702', '370700', '潍城区', 4),
    (132, '370703', '370700', '寒亭区', 4),
    (133, '370704', '370700', '坊子区', 4),
    (134, '370705', '370700', '奎文区', 4),
    (135, '370781', '370700', '青州市', 4),
    (136, '370782', '370700', '诸城市', 4),
    (137, '370783', '370700', '寿光市', 4),
    (141, '130102', '130100', '长安区', 4),
    (142, '130104', '130100', '桥西区', 4),
    (143, '130105', '130100', '新华区', 4),
    (201, '370100', '370100', '全部', 4),
    (202, '370200', '370200', '全部', 4),
    (203, '370600', '370600', '全部', 4),
    (204, '370700', '370700', '全部', 4),
    (205, '130100', '130100', '全部', 4);

-- 民族
CREATE TABLE tab_nation (id INTEGER PRIMARY KEY, name TEXT NOT NULL);

INSERT INTO tab_nation (id, name) VALUES
    (1, '汉族'), (2, '蒙古族'), (3, '回族'), (4, '藏族'), (5, '维吾尔族'), (6, '苗族'), (7, '彝族'),
    (8, '壮族'), (9, '布依族'), (10, '朝鲜族'), (11, '满族'), (12, '侗族'), (13, '瑶族'), (14, '白族'),
    (15, '土家族'), (16, '哈尼族'), (17, '哈萨克族'), (18, '傣族'), (19, '黎族'), (20, '傈僳族'),
    (21, '佤族'), (22, '畲族'), (23, '高山族'), (24, '拉祜族'), (25, '水族'), (26, '东乡族'),
    (27, '纳西族'), (28, '景颇族'), (29, '柯尔克孜族'), (30, '土族'), (31, '达斡尔族'), (32, '仫佬族'),
    (33, '羌族'), (34, '布朗族'), (35, '撒拉族'), (36, '毛南族'), (37, '仡佬族'), (38, '锡伯族'),
    (39, '阿昌族'), (40, '普米族'), (41, '塔吉克族'), (42, '怒族'), (43, '乌孜别克族'), (44, '俄罗斯族'),
    (45, '鄂温克族'), (46, '德昂族'), (47, '保安族'), (48, '裕固族'), (49, '京族'), (50, '塔塔尔族'),
    (51, '独龙族'), (52, '鄂伦春族'), (53, '赫哲族'), (54, '门巴族'), (55, '珞巴族'), (56, '基诺族');

-- 汽车品牌 (ordered by first letter)
CREATE TABLE tab_brand (
    id INTEGER PRIMARY KEY,
    name TEXT,
    first_letter TEXT,
    class TEXT,
    transmission TEXT
);

INSERT INTO tab_brand (id, name, first_letter, class, transmission) VALUES
    (1,  '奥迪', 'A', '轿车', '自动'),
    (2,  '宝马', 'B', '轿车', '自动'),
    (3,  '本田', 'B', '轿车', '自动'),
    (4,  '比亚迪', 'B', '轿车', '手动'),
    (5,  '别克', 'B', '轿车', '自动'),
    (6,  '长安', 'C', 'SUV', '手动'),
    (7,  '大众', 'D', '轿车', '手动'),
    (8,  '丰田', 'F', '轿车', '自动'),
    (9,  '福特', 'F', 'SUV', '自动'),
    (10, '吉利', 'J', '轿车', '手动'),
    (11, '日产', 'R', '轿车', '自动'),
    (12, '五菱', 'W', '面包车', '手动'),
    (13, '现代', 'X', '轿车', '手动');

-- 签到记录 (empty)
CREATE TABLE tab_signin (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    customerid INTEGER,
    signintime TEXT,
    changeval REAL
);

-- 消息记录 (empty)
CREATE TABLE tab_logs (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    operatetime TEXT,
    operatername TEXT,
    operatelog TEXT,
    comment TEXT,
    logtype INTEGER,
    readed INTEGER DEFAULT 0
);

COMMIT;
